/*
 * Describes one goods item for the promotion screens: name, supplier, prices, commission,
 * group-buy and coupon data, plus UI-only flags for list editing. It implements ICommodity, so
 * shared code can read the name, code, type, supplier, price type code, coupon id, mark and
 * free-shipping value through that interface. Values are filled through setters rather than parsed
 * here. Two getters add logic: getSupplierCode reformats the stored code, and isPinGouCommodity
 * derives the group-buy state from priceType and pgActionId.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import java.io.Serializable;

/**
 * Serializable covers every field, including the two coupon objects, so any type stored in them
 * must also be serializable for the bean to be passed on that way.
 */
public class MicroCommodityGroupInfoBean implements ICommodity, Serializable {
    private String commodityCode;// 商品code
    private String commodityName;// 商品名称
    private String commodityType;
    private String sellingPoint;// 商品卖点
    private String supplierCode;// 供应商code
    private String priceType;// 价格类型
    private String commodityPrice;// 商品价格
    private String couponPrice;// 优惠券价格
    private String recommendMessage;// 推荐导语

    private String couponAmount;// 优惠券金额
    private String monthlySales;// 月销量
    private String isLocalSales;// 是否需要展示本地售卖
    private String isUnionCommodity;// 是否是联盟商品
    private String pgActionId;// 拼购商品
    private String activitySecretKey;// 活动key
    private String pgPrice;// 拼购商品价格
    private String pgNum;// 拼购商品拼购人数
    private String couponActiveId;// 优惠券id
    private String couponSpecialPrice;// 优惠券之前特价 （分佣价）
    private String commissionPrice;// 返利金额
    private String commissionRate;// 佣金比例
    private String rebateCommissionRate;// 返利佣金比例
    /**
     * Defaults to 0 until setBaoyou is called, and that value is what the interface's getBaoyou
     * returns.
     */
    private int baoyou;// 包邮资格
    private boolean isOwnCommodity;//是否是自有商品
    private String originRate;//原佣金比例
    private String originCommission;//原佣金金额
    /**
     * Both limit times default to 0, so an unset window reads as 0 for start and end alike.
     */
    private long endTime;//商品限购的结束时间
    private long startTime;//商品限购的开始时间
    private int limitSaleType;//限购类型
    /**
     * Starts at 1, so a bean that never has setShareType called still reports share type 1.
     */
    private int shareType = 1;   //分享方式
    private String cmmdtyUrl;   // 图片路径
    private String priceTypeCode;
    private String generalCode;
    private String imgVersion;
    private String snPrice;
    private String thirtyDaysPromoteAmount;

    private String afterPrice;
    private String mark;

    //////////////////////////////以下是临时添加的方便使用的字段////////////////////////////////////////////////////////
    private boolean showCheckBoxFlag;//是否显示checkbox，删除专用
    private boolean selectFlag;//checkbox 是否选中，删除专用
    /**
     * These display flags default to true, so each option is shown unless a caller turns it off;
     * the checkbox and selection flags above default to false.
     */
    private boolean showRoofPlacementFlag = true;//是否显示置顶专用
    private boolean showRevisionClassificationFlag = true;//是否显示修改专属分类专用
    private boolean showPosterToPopularizeFlag = true;//是否显示推广海报文案
    private boolean showSellingPointFlag = true;//是否显示文案
    private boolean RevisionClassificationOrDeleteFlag= true;//是否显示属性  分类还是删除的字段

    /**
     * Set only through setHaveQuan and not derived from the coupon fields, so it can disagree with
     * couponInfo or couponInfoBean if callers do not keep them in step.
     */
    private boolean isHaveQuan = false;
    /**
     * Two coupon holders of different types exist side by side; neither is filled from the other,
     * so code must know which one a given source fills.
     */
    private MicroCommodityCouponInfoBean couponInfo;//老的优惠券
    private CommodityCoupon couponInfoBean;//新的优惠券


    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOriginRate() {
        return originRate;
    }

    public void setOriginRate(String originRate) {
        this.originRate = originRate;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    /**
     * Always returns null for the interface method, whatever else is set on the bean.
     */
    @Override
    public String getSupplierType() {
        return null;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getGeneralCode() {
        return generalCode;
    }

    public void setGeneralCode(String generalCode) {
        this.generalCode = generalCode;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    public void setIsUnionCommodity(String isUnionCommodity) {
        this.isUnionCommodity = isUnionCommodity;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public boolean isOwnCommodity() {
        return isOwnCommodity;
    }

    public void setOwnCommodity(boolean ownCommodity) {
        isOwnCommodity = ownCommodity;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getIsLocalSales() {
        return isLocalSales;
    }

    public void setIsLocalSales(String isLocalSales) {
        this.isLocalSales = isLocalSales;
    }

    /**
     * Returns the stored code passed through Utils.padTo10Digits, so the value read back can
     * differ from what setSupplierCode stored. If that call throws for any reason, such as a null
     * or unexpected code, the raw stored value is returned instead, so the getter itself does not
     * throw.
     */
    @Override
    public String getSupplierCode() {
        try {
            return Utils.padTo10Digits(supplierCode);
        } catch (Exception e) {
            return supplierCode;
        }
    }

    /**
     * Stores the code exactly as given; the reformatting happens only on read, in getSupplierCode.
     */
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getOriginCommission() {
        return originCommission;
    }

    public void setOriginCommission(String originCommission) {
        this.originCommission = originCommission;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getThirtyDaysPromoteAmount() {
        return thirtyDaysPromoteAmount;
    }

    public void setThirtyDaysPromoteAmount(String thirtyDaysPromoteAmount) {
        this.thirtyDaysPromoteAmount = thirtyDaysPromoteAmount;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public void setRecommendMessage(String recommendMessage) {
        this.recommendMessage = recommendMessage;
    }

    public MicroCommodityCouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(MicroCommodityCouponInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public CommodityCoupon getCouponInfoBean() {
        return couponInfoBean;
    }

    public void setCouponInfoBean(CommodityCoupon couponInfoBean) {
        this.couponInfoBean = couponInfoBean;
    }

    public int getLimitSaleType() {
        return limitSaleType;
    }

    public void setLimitSaleType(int limitSaleType) {
        this.limitSaleType = limitSaleType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Boolean flags here use get or is prefixes unevenly, so tools that look for bean properties
     * by name may not treat them all alike.
     */
    public boolean getShowCheckBoxFlag() {
        return showCheckBoxFlag;
    }

    public void setShowCheckBoxFlag(boolean showCheckBoxFlag) {
        this.showCheckBoxFlag = showCheckBoxFlag;
    }

    public boolean getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public boolean getShowRoofPlacementFlag() {
        return showRoofPlacementFlag;
    }

    public void setShowRoofPlacementFlag(boolean showRoofPlacementFlag) {
        this.showRoofPlacementFlag = showRoofPlacementFlag;
    }

    public boolean getShowRevisionClassificationFlag() {
        return showRevisionClassificationFlag;
    }

    public void setShowRevisionClassificationFlag(boolean showRevisionClassificationFlag) {
        this.showRevisionClassificationFlag = showRevisionClassificationFlag;
    }

    public boolean getShowPosterToPopularizeFlag() {
        return showPosterToPopularizeFlag;
    }

    public void setShowPosterToPopularizeFlag(boolean showPosterToPopularizeFlag) {
        this.showPosterToPopularizeFlag = showPosterToPopularizeFlag;
    }

    public boolean getShowSellingPointFlag() {
        return showSellingPointFlag;
    }

    public void setShowSellingPointFlag(boolean showSellingPointFlag) {
        this.showSellingPointFlag = showSellingPointFlag;
    }

    public boolean isRevisionClassificationOrDeleteFlag() {
        return RevisionClassificationOrDeleteFlag;
    }

    public void setRevisionClassificationOrDeleteFlag(boolean revisionClassificationOrDeleteFlag) {
        RevisionClassificationOrDeleteFlag = revisionClassificationOrDeleteFlag;
    }

    public boolean isHaveQuan() {
        return isHaveQuan;
    }

    public void setHaveQuan(boolean haveQuan) {
        isHaveQuan = haveQuan;
    }

    /**
     * True when priceType is exactly "99" or pgActionId holds any text. TextUtils treats null as
     * equal only to null and as empty, so nulls are handled. For example, priceType "01" with
     * pgActionId "" gives false, while priceType null with pgActionId "A7" gives true.
     */
    public boolean isPinGouCommodity() {
        return TextUtils.equals(priceType, "99") || !TextUtils.isEmpty(pgActionId);
    }
}

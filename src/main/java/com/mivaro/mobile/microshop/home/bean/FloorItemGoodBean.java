/*
 * Holds one commodity read from a JSON object: names, codes, prices and commission as strings,
 * plus coupon, group-buy and promotion fields, with a getter and setter for most fields. The
 * constructors decide which keys are read. Most paths go through parseItemGoodBean. The int-type
 * constructor either reads just the codes and rate or parses with the coupon flag set. The
 * String-source constructor also picks its image key by source, and the boolean constructor reads
 * search-result keys instead. Equality and hashing use only commodityCode and supplierCode, so
 * both must be set before a bean goes into a hash-based collection.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import org.json.JSONObject;

/**
 * Description: 楼层的商品item Bean
 */
public class FloorItemGoodBean extends BaseBean implements ICommodity {

    private String commodityName;
    private String imgVersion;
    private String monthlySales;
    private String commodityPrice;
    private String couponSpecialPrice;
    /**
     * Filled from "commissionPrice" when parsing with the coupon flag, otherwise from
     * "noConponCommision"; only the int-type constructor with type 1 sets the flag.
     */
    private String commissionPrice;
    /**
     * Filled only by the type-0 constructor from the "rate" key. It is a separate field from
     * commissionRate below, which nothing here parses.
     */
    private String comissionRate;
    /**
     * Set by the String-source and boolean constructors after passing through a prefix helper;
     * parseItemGoodBean never writes it.
     */
    private String imgUrl;


    private String supplierPrice;
    public static final String FLAG_BAOKUAN = "B";
    private String commodityCode;// 商品code
    private String supplierCode;// 商品supplier
    private String couponPrice;// 优惠价
    /**
     * Becomes true during parsing only when a non-empty pgActionId arrives; parsing never sets it
     * back to false.
     */
    private boolean isPgGood = false;
    private String mark;
    private String couponActiveId;
    private String activitySecretKey;
    private String couponAmount;
    /**
     * Starts as an empty string, so the getter returns "" unless the JSON or a setter supplies a
     * value.
     */
    private String commodityType = "";// 商品类型
    private String priceType;//优惠卷标记
    private String isUnionCommodity;//1 是 0 否
    private String handwork;//1手绘 0 否
    private String sellingPoint;//小标题
    private String cmmdtyPicUrl;//云店主轮播图片
    private String cmmdtyUrl;//云店主轮播图片
    private String flag;//活动标签
    private String pgPrice;//实付款
    private String allowance;

    /**
     * Not read from JSON; only the setter changes it.
     */
    private int promotingCommodity;
    /**
     * Only the setter fills this; getComissionRate returns the parsed "rate" instead.
     */
    private String commissionRate;//代表佣金比例
    private String  supplierType;//供应商类型
    /**
     * Public and also exposed through accessors, so both paths change the same value; no
     * constructor reads it from JSON.
     */
    public String rewardFlag;//悬赏标识
    public String rewardActiveId;//悬赏专属标识

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    public void setRewardActiveId(String rewardActiveId) {
        this.rewardActiveId = rewardActiveId;
    }

    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * These two coupon fields are set only through setters; couponCmmdtyId and couponLimit are
     * parsed from JSON.
     */
    private String couponShowType;
    private String couponText;
    private String couponCmmdtyId;
    private String couponLimit;

    /**
     * Leaves commodityCode and supplierCode null, so set both before calling equals or hashCode.
     */
    public FloorItemGoodBean() {
    }

    /**
     * Parses with the coupon flag off, so commissionPrice comes from "noConponCommision".
     */
    public FloorItemGoodBean(JSONObject response) {
        parseItemGoodBean(response, false);

    }


    /**
     * 判断向哪个接口发起请求择取微货架佣金
     */
    public FloorItemGoodBean(JSONObject response, int type) {
        // A null response leaves every field at its declared default.
        if (response == null) {
            return;
        }
        // Type 0 reads only the two codes and "rate", leaving every other field at its default.
        // Any type other than 0 or 1 reads nothing.
        if (type == 0) {
            if (!response.isNull("commodityCode")) {
                commodityCode = response.optString("commodityCode");
            }
            if (!response.isNull("supplierCode")) {
                supplierCode = response.optString("supplierCode");
            }
            if (!response.isNull("rate")) {
                comissionRate = response.optString("rate");
            }


        } else if (1 == type) {
            parseItemGoodBean(response, true);
        }

    }


    /**
     * Runs the normal parse, then replaces imgUrl with a value read from a key chosen by source. A
     * null or unknown source matches no branch and gives an empty string.
     */
    public FloorItemGoodBean(JSONObject response, String source) {
        String temUrl;
        parseItemGoodBean(response, false);
        // Example: source "3" reads "picUrl", and source "4" reads "cmmdtyPicUrl". An absent key
        // makes optString return "".
        if ("1".equals(source)) {//For 热卖中的图片悬浮 & 限时秒杀的数据
            temUrl = response.optString("cmmdtyUrl");
        } else if ("0".equals(source)) {//For 谁是推手的商品数据
            temUrl = response.optString("commdtyUrl");
        } else if ("2".equals(source)) {//For 热销飙升的图片悬浮
            temUrl = response.optString("pictureUrl");
        } else if ("3".equals(source)) {//For 猜你喜欢的的图片悬浮
            temUrl = response.optString("picUrl");
        } else if ("4".equals(source)) {//For 限时秒杀&、热销飙升的商品，分享使用
            temUrl = response.optString("cmmdtyPicUrl");
        } else {
            temUrl = "";
        }
        // The helper's result becomes imgUrl, overwriting anything set earlier.
        imgUrl = Utils.ensureHttpPrefix(temUrl);
    }

    /**
     * 解析搜索查询返回数据
     *
     * @param response
     */
    public FloorItemGoodBean(JSONObject response, boolean isCoupon) {
        // Search results use different key names, and these two reads are unguarded, so absent
        // keys give empty strings instead of null.
        commodityCode = response.optString("partnumber");
        supplierCode = response.optString("vendorCode");
        if (!response.isNull("productPic")) {
            String couponUrl = response.optString("productPic");
            if (!TextUtils.isEmpty(couponUrl)) {
                // The size suffix goes on before the prefix step. Example: "a/b.jpg" becomes
                // "a/b.jpg_125w_125h". A null or empty picture leaves imgUrl null.
                imgUrl = Utils.ensureHttpPrefix(couponUrl + "_125w_125h");
            }
        }
    }

    /**
     * 解析数据
     *
     * @param response
     */

    private void parseItemGoodBean(JSONObject response, boolean isCoupon) {

        // A null response leaves the bean as constructed, so the String-source constructor still
        // reads its image key afterwards.
        if (response == null) {
            return;
        }
        // These four keys are read without an isNull guard, so an absent key stores "". The
        // guarded reads below keep the field's current value when the key is absent or JSON null.
        commodityName = response.optString("commodityName");
        commodityCode = response.optString("commodityCode");
        supplierCode = response.optString("supplierCode");
        imgVersion = response.optString("imgVersion");
        if (!response.isNull("commodityChannel")) {
            commodityChannel = response.optString("commodityChannel");
        }
        if(!response.isNull("ygPrice")){
            ygPrice = response.optString("ygPrice");
        }

        if(!response.isNull("mark")){
            mark = response.optString("mark");
        }

        if (!response.isNull("monthlySales")) {
            monthlySales = response.optString("monthlySales");
        }
        if (!response.isNull("couponPrice")) {
            couponPrice = response.optString("couponPrice");
        }
        // An absent or empty price becomes "0.00". Example: {"commodityPrice":""} stores "0.00",
        // while "12.5" is stored as given.
        if (TextUtils.isEmpty(response.optString("commodityPrice"))) {
            commodityPrice = "0.00";
        } else {
            commodityPrice = response.optString("commodityPrice");

        }
        if (TextUtils.isEmpty(response.optString("couponSpecialPrice"))) {
            couponSpecialPrice = "0.00";
        } else {
            couponSpecialPrice = response.optString("couponSpecialPrice");
        }
        // The flag picks which key fills the same commissionPrice field; if the chosen key is
        // absent, the field keeps its previous value.
        if (isCoupon) {
            if (!response.isNull("commissionPrice")) {
                commissionPrice = response.optString("commissionPrice");
            }

        } else {

            if (!response.isNull("noConponCommision")) {
                commissionPrice = response.optString("noConponCommision");
            }
        }

        if (!response.isNull("couponActiveId")) {
            couponActiveId = response.optString("couponActiveId");
        }
        if (!response.isNull("activitySecretKey")) {
            activitySecretKey=response.optString("activitySecretKey");
        }
        if (!response.isNull("couponAmount")) {
            couponAmount = response.optString("couponAmount");
        }
        // Unguarded, so an absent key stores "" rather than keeping null.
        isOwnCommodity = response.optString("isOwnCommodity");
        if (!response.isNull("selectId")) {
            selectId = response.optString("selectId");
        }
        if (!response.isNull("commodityType")) {
            commodityType = response.optString("commodityType");
        }
        if (!response.isNull("priceType")) {
            priceType = response.optString("priceType");
        }
        if (!response.isNull("baoyou")) {
            // Defaults to 0 when the key is absent.
            baoyou = response.optInt("baoyou");

        }
        if (!response.isNull("pgActionId")) {
            pgActionId = response.optString("pgActionId");
            // An empty pgActionId is still stored but does not mark the bean as a group-buy good.
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!response.isNull("saleStatus")) {
            // The fallback 1 is used when the value is present but cannot be read as an int; an
            // absent key skips this and leaves 0.
            saleStatus = response.optInt("saleStatus", 1);
        }
        if (!response.isNull("selected")) {
            // Only the exact text "true" selects the item. A JSON boolean true also reads as
            // "true", while "1" or "TRUE" leave it unselected.
            isSelected = "true".equals(response.optString("selected"));
        }
        if (!response.isNull("pgNum")) {
            pgNum = response.optString("pgNum");
        }
        // Unlike commodityPrice, snPrice stays null when the key is absent; only a present but
        // empty value becomes "0.00".
        if (!response.isNull("snPrice")) {
            if (TextUtils.isEmpty(response.optString("snPrice"))) {
                snPrice = "0.00";
            } else {
                snPrice = response.optString("snPrice");
            }
        }
        if (!response.isNull("priceTypeCode")) {
            priceTypeCode = response.optString("priceTypeCode");
        }
        if (!response.isNull("isUnionCommodity")) {
            isUnionCommodity = response.optString("isUnionCommodity");
        }
        if (!response.isNull("activityId")) {
            activityId = response.optString("activityId");
        }
        if (!response.isNull("grade")) {
            grade = response.optString("grade");
        }
        if (!response.isNull("couponCmmdtyId")) {
            couponCmmdtyId = response.optString("couponCmmdtyId");
        }
        if (!response.isNull("couponLimit")) {
            couponLimit = response.optString("couponLimit");
        }

        if (!response.isNull("isLocalSales")) {
            // Only overwritten when present, so a response without the key keeps the default true.
            isLocalSales = response.optBoolean("isLocalSales");
        }
        if (!response.isNull("rebateCommissionRate")) {
            rebateCommissionRate = response.optString("rebateCommissionRate");
        }
        if (!response.isNull("handwork")) {
            handwork = response.optString("handwork");
        }
        if (!response.isNull("sellingPoint")) {
            sellingPoint = response.optString("sellingPoint");
        }
        if (!response.isNull("cmmdtyPicUrl")) {
            cmmdtyPicUrl = response.optString("cmmdtyPicUrl");
        }
        if (!response.isNull("cmmdtyUrl")) {
            cmmdtyUrl = response.optString("cmmdtyUrl");
        }
        if (!response.isNull("pgPrice")) {
            pgPrice = response.optString("pgPrice");
        }
        if (!response.isNull("flag")) {
            flag = response.optString("flag");
        }
        if (!response.isNull("supplierPrice")) {
            supplierPrice = response.optString("supplierPrice");
        }
        if (!response.isNull("commodityPic")) {
            commodityPic = response.optString("commodityPic");
        }

    }

    public String getSupplierPrice() {
        return supplierPrice;
    }

    public void setSupplierPrice(String supplierPrice) {
        this.supplierPrice = supplierPrice;
    }

    /**
     * Filled from the "commodityPic" key during parsing.
     */
    private String commodityPic;//轮播图

    public String getCommodityPic() {
        return commodityPic;
    }

    public void setCommodityPic(String commodityPic) {
        this.commodityPic = commodityPic;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    /**
     * Never read from JSON; only the setter fills it.
     */
    private String mainPicUrl;

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }


    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }


    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }
    public String getActivitySecretKey() {
        return activitySecretKey;
    }


    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String couponImgUrl) {
        this.imgUrl = couponImgUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean isPgGood) {
        this.isPgGood = isPgGood;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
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

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public boolean isPgInterface() {
        return isPgInterface;
    }

    public void setPgInterface(boolean isPgInterface) {
        this.isPgInterface = isPgInterface;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }


    public long getIsIndepent() {
        return isIndepent;
    }

    public void setIsIndepent(long isIndepent) {
        this.isIndepent = isIndepent;
    }


    public int getPageCommodityType() {
        return pageCommodityType;
    }

    public void setPageCommodityType(int pageCommodityType) {
        this.pageCommodityType = pageCommodityType;
    }

    public boolean getIsLocalSales() {
        return isLocalSales;
    }

    public void setIsLocalSales(boolean isLocalSales) {
        this.isLocalSales = isLocalSales;
    }


    /**
     * 判断商品变量渠道
     */
    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }


    public String getEleid() {
        return eleid;
    }

    public void setEleid(String eleid) {
        this.eleid = eleid;
    }

    public String getHotPushEleid() {
        return hotPushEleid;
    }

    public void setHotPushEleid(String hotPushEleid) {
        this.hotPushEleid = hotPushEleid;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getHandwork() {
        return handwork;
    }

    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    /**
     * Two beans are equal when their class matches exactly and both codes match, whatever their
     * prices or other fields. A subclass instance is never equal to a plain bean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FloorItemGoodBean floorItemGoodBean = (FloorItemGoodBean) o;
        // Calls equals on this bean's codes, so both must be non-null here. The type-0 path, a
        // null response or the no-arg constructor can leave them unset.
        if (!commodityCode.equals(floorItemGoodBean.commodityCode)) {
            return false;
        }
        return supplierCode.equals(floorItemGoodBean.supplierCode);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal beans hash alike. Example: hash = 31 *
        // commodityCode.hashCode() + supplierCode.hashCode().
        int result = commodityCode.hashCode();
        return 31 * result + supplierCode.hashCode();
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setOwnCommodity(String ownCommodity) {
        isOwnCommodity = ownCommodity;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public String isUnionCommodity() {
        return isUnionCommodity;
    }

    public void setIsUnionCommodity(String isUnionCommodity) {
        this.isUnionCommodity = isUnionCommodity;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGrade() {
        return grade;
    }

    public String getCouponCmmdtyId() {
        return couponCmmdtyId;
    }

    public String getCouponLimit() {
        return couponLimit;
    }


    /**
     * Returns the "rate" value from the type-0 constructor, not the field behind
     * getCommissionRate.
     */
    public String getComissionRate() {
        return comissionRate;
    }


    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    /**
     * Parsed from "baoyou" with optInt and left at 0 when the key is absent.
     */
    private int baoyou;// 0,1是否包邮
    private String pgActionId;
    @Deprecated
    private String isOwnCommodity;
    private int saleStatus;
    private String activityId;
    private boolean isSelected;//是否被选中
    private String selectId;
    private String pgNum;
    private String grade;
    private String snPrice;
    private String priceTypeCode;
    private int position;

    /**
     * Only the setter changes it; parsing leaves it at 0.
     */
    private long isIndepent = 0L;//是否需要分成拆单  0：不需要拆单， 1：需要拆单

    private int pageCommodityType;

    private String couponRemainingAmount;//优惠券剩余额度

    private boolean isLocalSales = true;

    /**
     * Never parsed, so it stays false unless the setter is called.
     */
    private boolean isPgInterface = false;

    private String isPresale;//是否为预售商品

    /**
     * 判断商品变量渠道
     */
    private String statistics;

    private String rebateCommissionRate;

    private String hotPushEleid; //限时秒杀和热销升飙的埋点商品字段

    private String eleid;//猜你喜欢

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getCmmdtyPicUrl() {
        return cmmdtyPicUrl;
    }

    public void setCmmdtyPicUrl(String cmmdtyPicUrl) {
        this.cmmdtyPicUrl = cmmdtyPicUrl;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getFlag() {
        return flag;
    }

    public int getPromotingCommodity() {
        return promotingCommodity;
    }

    public void setPromotingCommodity(int promotingCommodity) {
        this.promotingCommodity = promotingCommodity;
    }

    /**
     * Returns the setter-only field, not the parsed "rate" behind getComissionRate.
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }
    public void setActivitySecretKey(String activitySecretKey)
    {
        this.activitySecretKey = activitySecretKey ;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setCouponCmmdtyId(String couponCmmdtyId) {
        this.couponCmmdtyId = couponCmmdtyId;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCommodityChannel() {
        return commodityChannel;
    }

    public void setCommodityChannel(String commodityChannel) {
        this.commodityChannel = commodityChannel;
    }
    private String commodityChannel;//图片标签

    public String getYgPrice() {
        return ygPrice;
    }

    public void setYgPrice(String ygPrice) {
        this.ygPrice = ygPrice;
    }

    private String ygPrice;

    public String getIsPresale() {
        return isPresale;
    }

    public void setIsPresale(String isPresale) {
        this.isPresale = isPresale;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

}

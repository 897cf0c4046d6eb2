/*
 * Builds one commodity record for showcase and product lists from a JSON object and exposes it
 * through ICommodity plus plain getters and setters. The JSON constructor hands the object to
 * parseItemGoodBean, which copies each key into a field. Most keys are copied only when they are
 * present and not JSON null, so absent values keep their Java defaults. Two values are derived
 * during parsing: isPgGood from pgActionId, and a default for an empty snPrice. Identity for
 * equals and hashCode rests only on commodityCode and supplierCode.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.popularize.bean.ICommodity;

import org.json.JSONObject;

/**
 * 橱窗、商品列表bean
 */
public class RecommendationItemGoodBean extends BaseBean implements ICommodity {

    //商品名字
    private String commodityName;
    //商品码
    private String commodityCode;
    //供应商码
    private String supplierCode;
    //是否包邮
    private int baoyou;
    //图片版本号
    private String imgVersion;
    //商品图片地址
    private String cmmdtyUrl;
    //月销量
    private Integer monthlySales;
    //优惠券价格 非（1080优惠券,0自定义,255时取original_price）
    private String couponPrice;
    //原价
    private String commodityPrice;
    //非优惠券 优惠后价格（如果非优惠券满足满减活动则为满减后价格，有折扣去折扣后价格，否则使用实时价格）
    private String couponSpecialPrice;
    //预计佣金
    private String commissionPrice;
    //优惠券ID
    private String couponRuleId;
    //优惠券活动编号
    private String couponActiveId;
    //卖购活动编号
    private String activitySecretKey;
    //优惠券门槛金额
    private String couponAmount;
    //海淘
    private boolean isOwnCommodity;
    //可使用优惠券状态 1：可使用（默认) 2:不可使用
    private String commodityType;
    // 原价 小于1元为0.00
    private String priceType;
    // 原价文字处理 <1元 显示 ￥0.00
    private String priceTypeCode;
    //是否是拼购商品
    private boolean isPgGood = false;
    //拼购活动编号
    private String pgActionId;
    //拼购成团数量
    private String pgNum;
    //拼购拼购价
    private String pgPrice;
    //售价，为空时取0.00
    private String snPrice;
    //销售状态
    private int saleStatus;
    //卖点
    private String sellingPoint;
    //单品悬赏硬广 非优惠券佣金
    private String noConponCommision;
    //单品悬赏硬广 佣金率
    private String rebateCommissionRate;

    /**
     * Leaves every field at its default of null, 0 or false. commodityCode and supplierCode
     * therefore stay null until they are set, and equals and hashCode need both to be non-null.
     */
    public RecommendationItemGoodBean() {

    }

    /**
     * A null json leaves the bean just as the no-argument constructor would.
     */
    public RecommendationItemGoodBean(JSONObject json) {
        parseItemGoodBean(json);
    }

    private void parseItemGoodBean(JSONObject json) {

        if (json == null) {
            return;
        }
        // These three keys are read without an isNull check, and optString gives an empty string
        // for a missing key. This keeps the identity fields used by equals and hashCode non-null
        // for every bean parsed from JSON.
        commodityName = json.optString("commodityName");
        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");

        // Guarded reads: when a key is absent or JSON null, the field keeps its default, so baoyou
        // stays 0 and string fields stay null. optInt coerces numeric strings and gives 0 for text
        // that is not a number.
        if (!json.isNull("baoyou")) {
            baoyou = json.optInt("baoyou");
        }

        if (!json.isNull("imgVersion")) {
            imgVersion = json.optString("imgVersion");
        }
        if (!json.isNull("cmmdtyUrl")) {
            cmmdtyUrl = json.optString("cmmdtyUrl");
        }
        // monthlySales is an Integer, so null means the key was missing or null, while a present
        // but non-numeric value becomes 0.
        if (!json.isNull("monthlySales")) {
            monthlySales = json.optInt("monthlySales");
        }
        if (!json.isNull("couponPrice")) {
            couponPrice = json.optString("couponPrice");
        }
        if (!json.isNull("commodityPrice")) {
            commodityPrice = json.optString("commodityPrice");
        }
        if (!json.isNull("couponSpecialPrice")) {
            couponSpecialPrice = json.optString("couponSpecialPrice");
        }
        if (!json.isNull("commissionPrice")) {
            commissionPrice = json.optString("commissionPrice");
        }
        if (!json.isNull("couponRuleId")) {
            couponRuleId = json.optString("couponRuleId");
        }
        if (!json.isNull("couponActiveId")) {
            couponActiveId = json.optString("couponActiveId");
        }
        if (!json.isNull("activitySecretKey")) {
            activitySecretKey = json.optString("activitySecretKey");
        }
        if (!json.isNull("couponAmount")) {
            couponAmount = json.optString("couponAmount");
        }
        // optBoolean gives true for a JSON true or the string "true" and false otherwise, so an
        // unexpected value such as 1 reads as false.
        if (!json.isNull("isOwnCommodity")) {
            isOwnCommodity = json.optBoolean("isOwnCommodity");
        }
        if (!json.isNull("sellingPoint")) {
            sellingPoint = json.optString("sellingPoint");
        }
        // saleStatus is a primitive int, so an absent key and an explicit 0 cannot be told apart.
        // getSaleStatus boxes the value into an Integer.
        if (!json.isNull("saleStatus")) {
            saleStatus = json.optInt("saleStatus");
        }
        if (!json.isNull("noConponCommision")) {
            noConponCommision = json.optString("noConponCommision");
        }
        if (!json.isNull("rebateCommissionRate")) {
            rebateCommissionRate = json.optString("rebateCommissionRate");
        }
        if (!json.isNull("commodityType")) {
            commodityType = json.optString("commodityType");
        }
        if (!json.isNull("priceType")) {
            priceType = json.optString("priceType");
        }
        // isPgGood is set only here, and only to true when pgActionId is non-empty; an empty
        // string leaves it false. setPgActionId does not touch isPgGood, so code that changes one
        // must also call setPgGood.
        if (!json.isNull("pgActionId")) {
            pgActionId = json.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!json.isNull("pgNum")) {
            pgNum = json.optString("pgNum");
        }
        // An explicitly empty snPrice becomes "0.00". For example, "" gives "0.00" and "19.90"
        // stays "19.90", while a missing or null key leaves the field null.
        if (!json.isNull("snPrice")) {
            snPrice = (TextUtils.isEmpty(json.optString("snPrice"))) ? "0.00" : json.optString("snPrice");
        }
        if (!json.isNull("priceTypeCode")) {
            priceTypeCode = json.optString("priceTypeCode");
        }
        if (!json.isNull("pgPrice")) {
            pgPrice = json.optString("pgPrice");
        }
    }

    /**
     * Two beans are equal when both commodityCode and supplierCode match by String.equals, so all
     * price, coupon and image fields are ignored. Because the check uses getClass, an instance of
     * a subclass never equals a plain bean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecommendationItemGoodBean itemGoodBean = (RecommendationItemGoodBean) o;

        if (!commodityCode.equals(itemGoodBean.commodityCode)) return false;
        return supplierCode.equals(itemGoodBean.supplierCode);

    }

    /**
     * Combines the same two codes as equals with the usual multiplier of 31, so equal beans always
     * hash alike. For example, codes "A" and "B" give 31*65+66 = 2081.
     */
    @Override
    public int hashCode() {
        int result = commodityCode.hashCode();
        result = 31 * result + supplierCode.hashCode();
        return result;
    }

    /**
     * getImageUrl and setImageUrl read and write the same cmmdtyUrl field as getCmmdtyUrl and
     * setCmmdtyUrl, so either pair changes what the other returns.
     */
    public String getImageUrl() {
        return cmmdtyUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.cmmdtyUrl = imageUrl;
    }

    /**
     * Always returns null, because no mark value is parsed or stored.
     */
    @Override
    public String getMark() {
        return null;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /**
     * Always returns null, because no supplier type is parsed or stored.
     */
    @Override
    public String getSupplierType() {
        return null;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public Integer getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(Integer monthlySales) {
        this.monthlySales = monthlySales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public void setCouponRuleId(String couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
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

    public void setOwnCommodity(boolean isOwnCommodity) {
        this.isOwnCommodity = isOwnCommodity;
    }

    /**
     * Reflects only the parse-time check on pgActionId or a later call to setPgGood.
     */
    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean isPgGood) {
        this.isPgGood = isPgGood;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    /**
     * Returns the primitive saleStatus boxed into an Integer, and the setter unboxes its argument
     * back into the int field.
     */
    public Integer getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(Integer saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getNoConponCommision() {
        return noConponCommision;
    }

    public void setNoConponCommision(String noConponCommision) {
        this.noConponCommision = noConponCommision;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }
}

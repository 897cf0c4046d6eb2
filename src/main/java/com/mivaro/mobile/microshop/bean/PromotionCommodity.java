/*
 * Parses one promoted commodity from JSON. fromJson fills the inherited name, code and supplier
 * fields and the class's own price, coupon and commission fields, and the overridden getters
 * return them as strings. Numeric fields are converted on each get, so their defaults show
 * through: ints give "0", and commissionRate, a double, gives "NaN" when absent. CommodityPage
 * builds one of these per "datas" entry.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 促销商品
 */
class PromotionCommodity extends BaseCommodity {

    /**
     * Filled from the "promotingCommodity" key and returned unchanged, so it is "" when the key is
     * absent.
     */
    private String isUnionCommodity; //是否推广商品  false|true
    private String pgPrice; //新人专享价
    private String pgNum; //新人专享数量
    private String pgActionId; //新人专享活动ID
    private String couponSpecialPrice; //超级会员券后价
    private String commission; //佣金金额
    private String snPrice; //售价
    private int commodityType;//商品类型， 0：普通商品 1：全球购
    private double couponPrice;//优惠券对应的券后价
    private String priceType;//商品表中的价格类型文字描述 否
    private String couponActiveId; //购买商品的优惠券信息activeID 否
    private String activitySecretKey; //购买商品的优惠券信息秘钥 否
    private int couponAmount;
    private int saleStatus; //商品销售状态
    private String imageUrl;//商品主图链接
    /**
     * Read with optDouble, whose default for a missing or non-numeric value is NaN.
     */
    private double commissionRate;//佣金费率
    private String noCouponCommission;//未领券佣金费率
    private String rebateCommissionRate;//推广佣金的费率
    private int priceTypeCode;//商品表中的价格类型
    private String commodityPrice;//商品原价
    private String originCommission;//原始佣金金额
    private String originRate;//原始佣金费率

    /**
     * Private, so instances are made only inside this class, by fromJson.
     */
    private PromotionCommodity() {
        super();  //super 实际上是指父类的引用，
    }

    /**
     * Every read uses an opt method, so absent keys give "", 0 or NaN instead of throwing. A null
     * json throws NullPointerException.
     */
    static PromotionCommodity fromJson(JSONObject json) {
        PromotionCommodity preferentialsCommodity = new PromotionCommodity();
        preferentialsCommodity.commodityCode = json.optString("commodityCode");
        preferentialsCommodity.supplierCode = json.optString("supplierCode");
        preferentialsCommodity.commodityName = json.optString("commodityName");
        preferentialsCommodity.commissionRate = json.optDouble("commissionRate");
        preferentialsCommodity.pgActionId = json.optString("pgActionId");
        preferentialsCommodity.isUnionCommodity = json.optString("promotingCommodity");
        preferentialsCommodity.pgPrice = json.optString("pgPrice");
        preferentialsCommodity.snPrice = json.optString("snPrice");
        preferentialsCommodity.couponAmount = json.optInt("couponAmount");
        preferentialsCommodity.priceTypeCode = json.optInt("priceTypeCode");
        preferentialsCommodity.pgNum = json.optString("pgNum");
        preferentialsCommodity.originRate = json.optString("originRate");
        preferentialsCommodity.couponSpecialPrice = json.optString("couponSpecialPrice");
        preferentialsCommodity.activitySecretKey = json.optString("activitySecretKey");
        preferentialsCommodity.noCouponCommission = json.optString("noConponCommision");//未领券佣金
        // commission takes the "commissionPrice" amount, so getCommission returns an amount
        // string, not a rate.
        preferentialsCommodity.commission = json.optString("commissionPrice");//推广佣金
        preferentialsCommodity.priceType = json.optString("priceType");//价格类型文字描述
        // The image URL comes from "mainPicUrl", unlike the other commodity beans here.
        preferentialsCommodity.imageUrl = json.optString("mainPicUrl");//商品主图url
        preferentialsCommodity.saleStatus = json.optInt("saleStatus");//商品销售状态
        preferentialsCommodity.commodityType = json.optInt("commodityType");//商品类型
        preferentialsCommodity.commodityPrice = json.optString("commodityPrice");//商品原价
        preferentialsCommodity.rebateCommissionRate = json.optString("rebateCommissionRate");//佣金比率
        preferentialsCommodity.originCommission = json.optString("originCommission");//原始佣金金额
        preferentialsCommodity.couponPrice = json.optDouble("couponPrice");//优惠券对应的券后价
        preferentialsCommodity.couponActiveId = json.optString("couponActiveId");//购买商品的优惠券活动ID
        return preferentialsCommodity;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getUnionCommissionRate() {
        // Returns the rebate rate, the same value as getRebateCommissionRate.
        return rebateCommissionRate;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getPriceTypeCode() {
        // priceTypeCode is an int: a JSON value 2 gives "2", and a missing key gives "0".
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getCouponAmount() {
        // couponAmount is an int: a value of 10 gives "10", and an absent key gives "0".
        return Integer.toString(couponAmount);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPgPrice() {
        return pgPrice;
    }

    @Override
    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    /**
     * Double.toString formats the stored rate: 0.05 gives "0.05", a whole number 5 gives "5.0",
     * and an absent key gives "NaN", so callers that parse it must handle that text.
     */
    @Override
    public String getCommissionRate() {
        return Double.toString(commissionRate);
    }

    /**
     * Returns null, not "", so callers need a null check.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }
}

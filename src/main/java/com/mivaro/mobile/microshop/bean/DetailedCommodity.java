/*
 * Parses one commodity with its coupon and commission data from JSON. fromJson fills the name,
 * code and supplier fields inherited from BaseCommodity plus its own fields, and the overridden
 * getters return them, turning numbers and booleans into text. The image URL is not read from
 * JSON; it stays null until setImageUrl is called. Every instance reports itself as a union
 * commodity.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

class DetailedCommodity extends BaseCommodity {
    private String imageVersion;
    private String couponPrice; // 优惠券对应的券后价
    private String priceType;// 商品表中的价格类型文字描述
    private String priceTypeCode; // 商品表中的价格类型
    private String originPriceTypeCode;//商品表中的价格类型原始值 否
    /**
     * A boxed Integer. fromJson assigns it from optInt, so getMonthlySales does not meet null on
     * instances built there.
     */
    private Integer monthlySales; // 月销量
    private String commission; // 应得佣金 commissionPrice
    private String couponRuleId; // 优惠券规则ID
    private String couponActiveId; // 购买商品的 优惠券信息 ID
    private String activitySecretKey; // 购买商品的 优惠券信息 秘钥
    /**
     * Read with optLong. getCouponAmount turns it into text: 500 gives "500", and an absent key
     * gives "0".
     */
    private long couponAmount; // 优惠券面额
    private boolean ownCommodity;// 是否自营
    private int commodityType; // 商品类型， 0：普通商品 1：全球购
    private String pgActionId;// 新人专享活动ID
    private String pgNum; // 新人专享购买数量
    private String pgPrice;// 新人专享价
    private String snPrice; // 售价
    private int baoyou; // 是否商品包邮
    private String sellingPoint;//商品卖点 | 标题 | 描述
    private int saleStatus; // 商品销售状态
    private String noCouponCommission;//未领券佣金费率 否
    private String rebateCommissionRate;//推广佣金的费率 否
    private String imageUrl;//商品详情图片url 否
    private String commodityChannel;//商品渠道
    private String dyCouponPrice;
    private String ygPrice;
    private String couponSpecialPrice;
    private String commodityPrice;
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only way imageUrl gets a value, because fromJson never reads an image key.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    @Override
    public String getCouponRuleId() {
        return couponRuleId;
    }
    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns the rebate rate, the same value as getRebateCommissionRate.
     */
    @Override
    public String getUnionCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getBaoyou() {
        return Integer.toString(baoyou);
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
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    /**
     * Gives "true" or "false" from the "isOwnCommodity" key; an absent key gives "false".
     */
    @Override
    public String getIsOwnCommodity() {
        return Boolean.toString(ownCommodity);
    }

    @Override
    public String getCouponAmount() {
        return Long.toString(couponAmount);
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    /**
     * Returns the string from the "commissionPrice" key, which is the amount rather than a rate.
     */
    @Override
    public String getCommission() {
        return commission;
    }

    /**
     * Returns the raw couponSpecialPrice string; an absent key gives "".
     */
    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    /**
     * couponPrice and dyCouponPrice are both filled from the same "couponPrice" key, so this
     * method and getDyCouponPrice return equal strings.
     */
    @Override
    public String getCouponPrice() {
        return couponPrice;
    }

    @Override
    public String getMonthlySales() {
        // Unboxes monthlySales: 120 in the JSON gives "120", and a missing key gives "0".
        return Integer.toString(monthlySales);
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getOriginPriceTypeCode() {
        return originPriceTypeCode;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getImageVersion() {
        return imageVersion;
    }

    @Override
    public String getCommodityChannel(){
        return commodityChannel;
    }

    @Override
    public String getDyCouponPrice() {
        return dyCouponPrice;
    }

    @Override
    public String getYgPrice() {
        return ygPrice;
    }

    /**
     * Private, so instances come only from this class, as fromJson does.
     */
    private DetailedCommodity() {
        super();
    }

    /**
     * Returns "true" for every instance, whatever the JSON held.
     */
    @Override
    public String getIsUnionCommodity() {
        return "true";
    }

    /**
     * All reads use opt methods, so absent keys give "", 0 or false rather than an exception. A
     * null json throws NullPointerException.
     */
    static DetailedCommodity fromJson(JSONObject json) {
        DetailedCommodity detail = new DetailedCommodity();
        detail.commodityCode = json.optString("commodityCode");
        detail.supplierCode = json.optString("supplierCode");
        detail.commodityName = json.optString("commodityName");
        detail.imageVersion = json.optString("imgVersion");
        detail.priceType = json.optString("priceType");
        // priceTypeCode is kept as a raw string here, while CommodityDetail and PromotionCommodity
        // parse it as an int.
        detail.priceTypeCode = json.optString("priceTypeCode");
        detail.originPriceTypeCode = json.optString("originPriceTypeCode");
        detail.monthlySales = json.optInt("monthlySales");
        detail.couponPrice = json.optString("couponPrice");
        detail.dyCouponPrice = json.optString("couponPrice");
        detail.commodityPrice = json.optString("commodityPrice");
        detail.couponSpecialPrice = json.optString("couponSpecialPrice");
        detail.commission = json.optString("commissionPrice");
        detail.couponRuleId = json.optString("couponRuleId");
        detail.couponActiveId = json.optString("couponActiveId");
        detail.activitySecretKey = json.optString("activitySecretKey");
        detail.couponAmount = json.optLong("couponAmount");
        detail.ownCommodity = json.optBoolean("isOwnCommodity");
        detail.commodityType = json.optInt("commodityType");
        detail.pgActionId = json.optString("pgActionId");
        detail.pgNum = json.optString("pgNum");
        detail.pgPrice = json.optString("pgPrice");
        detail.snPrice = json.optString("snPrice");
        detail.baoyou = json.optInt("baoyou");
        detail.sellingPoint = json.optString("sellingPoint");
        detail.saleStatus = json.optInt("saleStatus");
        // This class reads the key spelled "noCouponCommission", while the other commodity beans
        // here read "noConponCommision".
        detail.noCouponCommission = json.optString("noCouponCommission");
        detail.rebateCommissionRate = json.optString("rebateCommissionRate");
        detail.commodityChannel=json.optString("commodityChannel");
        detail.ygPrice=json.optString("ygPrice");
        return detail;
    }

    /**
     * Returns null, not "", so callers must handle null.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

}

/*
 * Parses a commodity shown on entering a page from JSON. fromJson fills the inherited name, code
 * and supplier fields plus its own fields, and the getters return them unchanged. Every field the
 * class declares is a String, so absent keys read back as "" rather than "0" as in
 * ActivityCommodity; for example, a missing "baoyou" gives "" here but "0" there.
 * RowLimitedCommodityList builds these through the factory.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

//进入页面商品信息
class PgCommodityInfo extends BaseCommodity {
    private String activityId; //秒杀活动Id String 否
    private String pgPrice; //新人专享价 String
    private String snPrice; //售价 String
    private String priceType; //商品表中的价格类型文字描述 String 否
    private String pgActionId; //新人专享活动ID String
    private String pgNum; //新人专享购买数量 String
    private String sellingPoint; //商品卖点，销售标语 String 否
    private String saleStatus; //商品销售状态 String 否
    private String commodityType; //商品类型， 0：普通商品 1：全球购 否
    private String priceTypeCode; //商品表中的价格类型 String 否
    private String baoyou; //是否商品包邮 否
    private String commodityPrice; // 商品原价 否
    private String noCouponCommission;//未领券佣金费率 否
    private String imageUrl; //商品详情图片url 否
    private String rebateCommissionRate;//推广佣金的费率 否
    /**
     * Kept as a string, so getMonthlySales returns the JSON value's text form with no number
     * parsing.
     */
    private String monthlySales;
    /**
     * Private, so only this class, through fromJson, creates instances.
     */
    private PgCommodityInfo() {
        super();
    }

    @Override
    public String getMonthlySales() {
        return monthlySales;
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
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Commission here is the value from the "noConponCommision" key.
     */
    @Override
    public String getCommission() {
        return noCouponCommission;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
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
    public String getPriceType() {
        return priceType;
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
    public String getActivityId() {
        return activityId;
    }

    /**
     * Returns null, not "", so callers must check before use.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

    /**
     * Reads every key with optString, so no key is required and no type mismatch throws; numbers
     * come back in their text form. A null json throws NullPointerException.
     */
    static PgCommodityInfo fromJson(JSONObject json) {
        PgCommodityInfo commodity = new PgCommodityInfo();
        commodity.commodityCode = json.optString("commodityCode");
        commodity.supplierCode = json.optString("supplierCode");
        commodity.commodityName = json.optString("commodityName");
        commodity.activityId = json.optString("activityId");
        commodity.pgPrice = json.optString("pgPrice");
        commodity.snPrice = json.optString("snPrice");
        commodity.priceType = json.optString("priceType");
        commodity.pgActionId = json.optString("pgActionId");
        commodity.pgNum = json.optString("pgNum");
        commodity.sellingPoint = json.optString("sellingPoint");
        commodity.saleStatus = json.optString("saleStatus");
        commodity.commodityType = json.optString("commodityType");
        commodity.priceTypeCode = json.optString("priceTypeCode");
        commodity.baoyou = json.optString("baoyou");
        commodity.commodityPrice = json.optString("commodityPrice");
        commodity.noCouponCommission = json.optString("noConponCommision");
        // The image URL key is "commdtyUrl", the same as in ActivityCommodity.
        commodity.imageUrl = json.optString("commdtyUrl");
        commodity.rebateCommissionRate = json.optString("rebateCommissionRate");
        // Read as text, unlike ActivityCommodity and DetailedCommodity, which read it with optInt.
        commodity.monthlySales=json.optString("monthlySales");
        return commodity;
    }

}

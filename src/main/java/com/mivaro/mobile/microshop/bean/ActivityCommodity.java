/*
 * Builds a commodity bean for items in activities from one JSON object. fromJson copies each key
 * into a field, filling the name, code and supplier fields inherited from BaseCommodity as well as
 * its own fields, and the overridden getters then return those values as strings. Integer fields
 * are turned into text on each get, so a missing key reads back as "0", while a missing string key
 * reads back as "". CommodityList builds one of these per entry through the factory.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 参加各种活动商品标准
 */
public class ActivityCommodity extends BaseCommodity {
    private String sellingPoint;//商品卖点，销售标语
    private int monthlySales;//月销量
    private String snPrice;//商品售价
    private String priceType;//价格类型中文名称
    private String priceTypeCode;//价格类型
    private String commodityPrice;// 商品原价
    private int commodityType;// 商品类型， 0：普通商品 1：全球购
    private int baoyou; // 是否商品包邮
    private String pgActionId;// 新人专享活动ID
    private String pgNum; // 新人专享购买数量
    private String pgPrice;// 新人专享价
    private int saleStatus; // 商品销售状态
    private String imageUrl;//商品详情图片url
    private String activityId;//秒杀活动Id
    private String noCouponCommission;
    private String rebateCommissionRate;
    private String handwork;//手工活动

    /**
     * Private, so instances are only created inside this class, by fromJson.
     */
    private ActivityCommodity() {
        super();
    }


    @Override
    public String getHandwork() {
        return handwork;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns the same rebate rate as getRebateCommissionRate; this class keeps no separate union
     * rate.
     */
    @Override
    public String getUnionCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns noCouponCommission, which is filled from the "noConponCommision" key or later
     * replaced by setNoCouponCommission.
     */
    @Override
    public String getCommission() {
        return noCouponCommission;
    }

    public void setNoCouponCommission(String noCouponCommission) {
        this.noCouponCommission = noCouponCommission;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    /**
     * saleStatus is stored as an int, so a missing "saleStatus" key gives 0 and this returns "0".
     */
    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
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
    public String getBaoyou() {
        return Integer.toString(baoyou);
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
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
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }


    /**
     * Returns null rather than an empty string, so callers must check for null before using it.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }


    /**
     * Reads every key with opt methods, so absent keys never throw: strings default to "" and ints
     * default to 0. A null json throws NullPointerException on the first read.
     */
    static ActivityCommodity fromJson(JSONObject json) {
        ActivityCommodity commodity = new ActivityCommodity();
        commodity.commodityName = json.optString("commodityName");
        commodity.commodityCode = json.optString("commodityCode");
        commodity.supplierCode = json.optString("supplierCode");
        commodity.sellingPoint = json.optString("sellingPoint");
        commodity.monthlySales = json.optInt("monthlySales");
        commodity.snPrice = json.optString("snPrice");
        commodity.priceType = json.optString("priceType");
        commodity.priceTypeCode = json.optString("priceTypeCode");
        commodity.commodityPrice = json.optString("commodityPrice");
        commodity.commodityType = json.optInt("commodityType");
        commodity.baoyou = json.optInt("baoyou");
        commodity.pgActionId = json.optString("pgActionId");
        commodity.pgNum = json.optString("pgNum");
        commodity.pgPrice = json.optString("pgPrice");
        commodity.saleStatus = json.optInt("saleStatus");
        commodity.activityId = json.optString("activityId");
        // The picture URL comes from the "commdtyUrl" key, not from a key named imageUrl.
        commodity.imageUrl = json.optString("commdtyUrl");//商品详情图片url
        commodity.noCouponCommission = json.optString("noConponCommision");//未领券佣金
        commodity.rebateCommissionRate = json.optString("rebateCommissionRate");//佣金比率
        commodity.handwork = json.optString("handwork");
        return commodity;
    }

}

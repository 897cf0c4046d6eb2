/*
 * Holds one promotion commodity read from JSON and answers the BaseCommodity getters from fields
 * that only fromJson sets. The constructor is private, so instances come only from fromJson within
 * the class. PromotionCommodityList obtains them through CommodityFactory. No field changes after
 * parsing, since the class has no setters.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 促销商品
 */
class PromotionCommodity2 extends BaseCommodity {
    private String commodityPrice;
    private String promotionId;
    private String remainTime;
    private String endTime;
    private String startTime;
    private String commission;
    private String imageUrl;
    /**
     * Kept as an int from optInt, which gives 0 when the key is missing or is not a number.
     */
    private int priceTypeCode;
    private String handwork;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getRemainTime() {
        return remainTime;
    }

    @Override
    public String getPromotionId() {
        return promotionId;
    }


    @Override
    public String getDealCommodityCount() {
        // 促销商品暂无成交量字段
        return null;
    }


    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getPriceTypeCode() {
        // Turns the stored int into text, so a missing code reads as "0" rather than empty or
        // null.
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getHandwork() {
        return handwork;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    /**
     * Declared below its getter, but filled from "snPrice" in fromJson like the other fields.
     */
    private String snPrice;


    private PromotionCommodity2() {

    }

    /*
     * 根据JSON创建一个促销商品
     */
    static PromotionCommodity2 fromJson(JSONObject json) {
        PromotionCommodity2 commodity = new PromotionCommodity2();
        // commodityCode, supplierCode and commodityName are not declared in this class; they come
        // from BaseCommodity.
        commodity.commodityCode = json.optString("commodityCode");
        commodity.supplierCode = json.optString("supplierCode");
        commodity.commodityName = json.optString("commodityName");
        commodity.snPrice = json.optString("snPrice");
        commodity.handwork = json.optString("handwork");
        commodity.priceTypeCode = json.optInt("priceTypeCode");

        // The JSON keys differ from the field names here: "price" fills commodityPrice and
        // "pictureUrl" fills imageUrl.
        commodity.commodityPrice = json.optString("price");
        commodity.imageUrl = json.optString("pictureUrl");
        commodity.commission = json.optString("commission");
        commodity.startTime = json.optString("startTime");
        commodity.endTime = json.optString("endTime");
        commodity.remainTime = json.optString("remainTime");
        commodity.promotionId = json.optString("promotionId");
        return commodity;
    }
}

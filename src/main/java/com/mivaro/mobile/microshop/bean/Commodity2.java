/*
 * Commodity subclass created only through fromJson, which copies JSON keys into fields whose
 * getters replace BaseCommodity's empty defaults. Several keys differ from the getter names:
 * imgVersion feeds getImageVersion, price feeds getCommodityPrice, commissionPrice feeds
 * getCommission and picUrl feeds getImageUrl. Numeric values are stored as numbers and turned back
 * into strings on read, so a missing key reads as "0" rather than an empty string.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

public class Commodity2 extends BaseCommodity {
    private String imageVersion;
    private int monthlySales;
    private long couponAmount;
    private String snPrice;
    private String priceType;
    private String priceTypeCode;
    private String commodityPrice;
    private String couponSpecialPrice;
    private String commission;
    private String commissionRate;
    private String couponActiveId;
    private String activitySecretKey;
    private int couponPrice;
    private int commodityType;
    private int baoyou;
    private String pgActionId;
    private String pgNum;
    private String isOwnCommodity;
    private String pgPrice;
    private String sellingPoint;
    private int saleStatus;
    private String imageUrl;

    @Override
    public String getImageVersion() {
        return imageVersion;
    }

    /**
     * Integer.toString turns, for example, 1200 into "1200"; an absent monthlySales key was parsed
     * as 0 and reads as "0", not empty.
     */
    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    @Override
    public String getCouponAmount() {
        return Long.toString(couponAmount);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    @Override
    public String getCommission() {
        return commission;
    }
    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    /**
     * The rebate and union rates share the single commissionRate field, so all three rate getters
     * return the same string.
     */
    @Override
    public String getRebateCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getUnionCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponPrice() {
        return Integer.toString(couponPrice);
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getBaoyou() {
        return Integer.toString(baoyou);
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    @Override
    public String getPgPrice() {
        return pgPrice;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Overridden to return null instead of the base's empty string, so callers reading this value
     * must check for null.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

    /**
     * Private, so instances come only from fromJson, with every field populated from one JSON
     * object.
     */
    private Commodity2() {

    }

    /**
     * Package-private parser that expects a non-null object. optString and optInt fall back to an
     * empty string and 0 for absent keys, so missing data does not throw.
     */
    static Commodity2 fromJson(JSONObject object) {
        Commodity2 commodity = new Commodity2();

        // The three base fields are assigned directly because BaseCommodity declares them
        // protected and gives commodityName no setter.
        commodity.commodityCode = object.optString("commodityCode");
        commodity.supplierCode = object.optString("supplierCode");
        commodity.commodityName = object.optString("commodityName");
        commodity.imageVersion = object.optString("imgVersion");
        commodity.monthlySales = object.optInt("monthlySales");
        commodity.couponAmount = object.optInt("couponAmount");
        commodity.snPrice = object.optString("snPrice");
        commodity.priceType = object.optString("priceType");
        commodity.priceTypeCode = object.optString("priceTypeCode");
        commodity.commodityPrice = object.optString("price");
        commodity.couponSpecialPrice = object.optString("couponSpecialPrice");
        commodity.commission = object.optString("commissionPrice");
        commodity.commissionRate = object.optString("commissionRate");
        commodity.couponActiveId = object.optString("couponActiveId");
        commodity.activitySecretKey = object.optString("activitySecretKey");
        commodity.couponPrice = object.optInt("couponPrice");
        commodity.commodityType = object.optInt("commodityType");
        commodity.baoyou = object.optInt("baoyou");
        commodity.pgActionId = object.optString("pgActionId");
        commodity.pgNum = object.optString("pgNum");
        commodity.isOwnCommodity = object.optString("isOwnCommodity");
        commodity.pgPrice = object.optString("pgPrice");
        commodity.sellingPoint = object.optString("sellingPoint");
        // saleStatus is numeric here, so getSaleStatus returns, for example, "1" for 1 and "0"
        // when the key is absent, which matches the base default.
        commodity.saleStatus = object.optInt("saleStatus");
        commodity.imageUrl = object.optString("picUrl");

        return commodity;
    }
}

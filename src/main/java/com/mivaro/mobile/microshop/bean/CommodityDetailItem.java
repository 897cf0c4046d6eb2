/*
 * A commodity record built only by fromJson from one JSON object; the constructor is private, so
 * all fields are set directly there. Numeric and boolean JSON values are stored as int, double or
 * boolean and turned back into strings by the overridden getters, so callers always receive text.
 * imageUrl is not in the JSON. It stays null until setImageUrl is called, which
 * MergedCommodityList does when it finds an image entry with the same commodity code.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

class CommodityDetailItem extends BaseCommodity {
    private String generalCode;
    private String commodityPrice;
    private String imageVersion;
    private int monthlySales;
    private int thirtyDaysPromoteAmount;
    private int commodityType;
    private int baoyou;
    private String sellingPoint;
    private String priceType;
    private int priceTypeCode;
    private String originCommission;
    private String originRate;
    private String commission;
    private String couponSpecialPrice;
    private String commissionRate;
    private String snPrice;
    private String couponActiveId;
    private String activitySecretKey;
    private int couponAmount;
    private double couponPrice;
    private boolean isOwnCommodity;
    private String isLocalSales;
    private String isUnionCommodity;
    private String pgPrice;
    private String pgActionId;
    private String pgNum;
    private String noCouponCommission;
    private String rebateCommissionRate;
    private String imageUrl;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getUnionCommissionRate() {
        // Returns the same rebateCommissionRate value as getRebateCommissionRate; this type keeps
        // no separate union rate.
        return rebateCommissionRate;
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
    public String getPgPrice() {
        return pgPrice;
    }

    @Override
    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    @Override
    public String getIsLocalSales() {
        return isLocalSales;
    }

    @Override
    public String getIsOwnCommodity() {
        // Boolean.toString gives "true" or "false", and a missing isOwnCommodity key was already
        // read as false.
        return Boolean.toString(isOwnCommodity);
    }

    @Override
    public String getCouponPrice() {
        // Double.toString of the parsed price, so 12.5 gives "12.5" and 10 gives "10.0". optDouble
        // returns NaN for a missing or non-numeric key, and that case yields "NaN".
        return Double.toString(couponPrice);
    }

    @Override
    public String getCouponAmount() {
        // Integer fields such as this one read 0 when the key is missing or not numeric, so their
        // getters yield "0" rather than an empty string.
        return Integer.toString(couponAmount);
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    @Override
    public String getPriceTypeCode() {
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getPriceType() {
        return priceType;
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
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getThirtyDaysPromoteAmount() {
        return Integer.toString(thirtyDaysPromoteAmount);
    }

    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    @Override
    public String getImageVersion() {
        return imageVersion;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getGeneralCode() {
        return generalCode;
    }

    /**
     * The type's only setter. It lets an image URL be attached after parsing, because fromJson
     * never reads one.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private CommodityDetailItem() {
    }

    @Override
    public String getDealCommodityCount() {
        // Always null for this type.
        return null;
    }

    /**
     * Expects a non-null object. Each key is read with an opt method, so a missing key gives ""
     * for strings, 0 for ints, NaN for doubles and false for booleans instead of throwing.
     * commodityCode, supplierCode and commodityName are inherited fields set directly here. The
     * key commissionPrice is stored as commission, and imgVersion as imageVersion.
     */
    static CommodityDetailItem fromJson(JSONObject commodity) {
        CommodityDetailItem item = new CommodityDetailItem();
        item.commodityCode = commodity.optString("commodityCode");
        item.supplierCode = commodity.optString("supplierCode");
        item.commodityName = commodity.optString("commodityName");
        item.generalCode = commodity.optString("generalCode");
        item.commodityPrice = commodity.optString("commodityPrice");
        item.imageVersion = commodity.optString("imgVersion");
        item.monthlySales = commodity.optInt("monthlySales");
        item.thirtyDaysPromoteAmount = commodity.optInt("thirtyDaysPromoteAmount");
        item.commodityType = commodity.optInt("commodityType");
        item.baoyou = commodity.optInt("baoyou");
        item.sellingPoint = commodity.optString("sellingPoint");
        item.priceType = commodity.optString("priceType");
        item.priceTypeCode = commodity.optInt("priceTypeCode");
        item.originCommission = commodity.optString("originCommission");
        item.originRate = commodity.optString("originRate");
        item.commission = commodity.optString("commissionPrice");
        item.couponSpecialPrice = commodity.optString("couponSpecialPrice");
        item.commissionRate = commodity.optString("commissionRate");
        item.snPrice = commodity.optString("snPrice");
        item.couponActiveId = commodity.optString("couponActiveId");
        item.activitySecretKey = commodity.optString("activitySecretKey");
        item.couponAmount = commodity.optInt("couponAmount");
        item.couponPrice = commodity.optDouble("couponPrice");
        item.isOwnCommodity = commodity.optBoolean("isOwnCommodity");
        item.isLocalSales = commodity.optString("isLocalSales");
        item.isUnionCommodity = commodity.optString("isUnionCommodity");
        item.pgPrice = commodity.optString("pgPrice");
        item.pgActionId = commodity.optString("pgActionId");
        item.pgNum = commodity.optString("pgNum");
        // The key string noConponCommision is matched exactly, and CommodityListItem reads the
        // same key.
        item.noCouponCommission = commodity.optString("noConponCommision");
        item.rebateCommissionRate = commodity.optString("rebateCommissionRate");
        return item;
    }
}

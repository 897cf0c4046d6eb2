/*
 * A commodity as returned by a list request, built only by fromJson because the constructor is
 * private. Unlike CommodityDetailItem, every value except isOwnCommodity is kept as the string
 * optString gives. Numbers therefore pass through as text, and a missing key reads as an empty
 * string. PagedCommodityList creates one of these per JSON element through CommodityFactory and
 * wraps it in CommodityItem; callers then reach the data through the overridden getters.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 获取商品列表请求，返回的商品对应的数据类
 */
class CommodityListItem extends BaseCommodity {
    private String monthlySales;
    private String activityId;
    private String pgPrice;
    private String snPrice;
    private String priceType;
    private String pgActionId;
    private String pgNum;
    private String sellingPoint;
    private String saleStatus;
    private String commodityType;
    private String priceTypeCode;
    private String baoyou;
    private String commodityPrice;
    private String rebateCommissionRate;
    private String noCouponCommission;
    private String pictureUrl;

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getPgPrice() {
        return pgPrice;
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
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getUnionCommissionRate() {
        // Same value as getRebateCommissionRate.
        return rebateCommissionRate;
    }

    @Override
    public String getCommission() {
        // Returns the value read from the noConponCommision key, while getCommissionPrice returns
        // the separate commissionPrice key.
        return noCouponCommission;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    /**
     * Read from the commodityUrl key in fromJson and returned by getImageUrl.
     */
    private String imageUrl;

    @Override
    public String getPushCount() {
        return pushCount;
    }

    private String pushCount;

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    /**
     * Always null for this type.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

    private String commissionPrice;
    private String commissionRate;
    private String highCommissionRate;
    private String highCommissionPrice;
    private boolean isOwnCommodity;

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    private String couponActiveId;

    /**
     * Kept apart from priceTypeCode and read from its own originPriceTypeCode key.
     */
    @Override
    public String getOriginPriceTypeCode() {
        return originPriceTypeCode;
    }

    private String originPriceTypeCode;

    private CommodityListItem() {
    }

    /**
     * Expects a non-null object and never throws for a missing key: optString substitutes an empty
     * string and optBoolean substitutes false. commodityCode, supplierCode and commodityName are
     * inherited fields assigned directly. Several fields come from keys with other names:
     * noCouponCommission from noConponCommision, pictureUrl from commdtyUrl and imageUrl from
     * commodityUrl.
     */
    static CommodityListItem fromJson(JSONObject commodity) {
        CommodityListItem item = new CommodityListItem();
        item.commodityCode = commodity.optString("commodityCode");
        item.supplierCode = commodity.optString("supplierCode");
        item.commodityName = commodity.optString("commodityName");
        item.monthlySales = commodity.optString("monthlySales");
        item.activityId = commodity.optString("activityId");
        item.pgPrice = commodity.optString("pgPrice");
        item.snPrice = commodity.optString("snPrice");
        item.priceType = commodity.optString("priceType");
        item.pgActionId = commodity.optString("pgActionId");
        item.pgNum = commodity.optString("pgNum");
        item.sellingPoint = commodity.optString("sellingPoint");
        item.saleStatus = commodity.optString("saleStatus");
        item.commodityType = commodity.optString("commodityType");
        item.priceTypeCode = commodity.optString("priceTypeCode");
        item.baoyou = commodity.optString("baoyou");
        item.commodityPrice = commodity.optString("commodityPrice");
        item.rebateCommissionRate = commodity.optString("rebateCommissionRate");
        item.noCouponCommission = commodity.optString("noConponCommision");
        item.pictureUrl = commodity.optString("commdtyUrl");
        item.commissionRate = commodity.optString("commissionRate");
        item.pushCount = commodity.optString("pushCount");
        item.commissionRate = commodity.optString("commissionRate");
        item.commissionPrice = commodity.optString("commissionPrice");
        item.highCommissionRate = commodity.optString("highCommissionRate");
        item.highCommissionPrice = commodity.optString("highCommissionPrice");
        item.isOwnCommodity = commodity.optBoolean("isOwnCommodity");
        item.couponActiveId = commodity.optString("couponActiveId");
        item.originPriceTypeCode = commodity.optString("originPriceTypeCode");
        item.imageUrl = commodity.optString("commodityUrl");
        return item;
    }
}

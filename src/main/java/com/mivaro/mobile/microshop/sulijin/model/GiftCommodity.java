/*
 * Maps one commodity JSON object onto BaseCommodity fields, both inherited ones such as
 * commodityCode and this class's extras, and returns it wrapped in a CommodityItem. parse fills
 * all fields once, and the getters that override BaseCommodity read them afterwards. Most values
 * stay strings exactly as sent, and absent keys become empty strings through optString.
 */
package com.mivaro.mobile.microshop.sulijin.model;

import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.BaseCommodity;

import org.json.JSONObject;

public class GiftCommodity extends BaseCommodity {
    private String priceType;
    private String priceTypeCode;
    /**
     * The commission and price fields are kept as text without validation, so callers do any
     * numeric parsing.
     */
    private String commissionRate;
    private String commissionPrice;
    private String highCommissionRate;
    private String highCommissionPrice;
    private String commodityPrice;
    private String monthlySales;
    private String isOwnCommodityCode;
    private String couponActiveId;
    private String snPrice;
    private String saleStatus;
    private String pgActionId;
    private String baoyou;
    private String originPriceTypeCode;
    private String rebateCommissionRate;
    private String noConponCommision;
    private String commodityUrl;
    /**
     * This boolean is separate from isOwnCommodityCode. It comes from the ownCommodity key and is
     * false when that key is absent, while the string comes from the isOwnCommodity key.
     */
    private boolean ownCommodity;
    private String showRelCommodity;
    private String commodityType;
    private String dynamicImg;

    /**
     * jsonObject must not be null. Callers receive the wrapping CommodityItem, not the
     * GiftCommodity itself.
     */
    public static CommodityItem parse(JSONObject jsonObject) {
        GiftCommodity commodity = new GiftCommodity();
        commodity.commodityCode = jsonObject.optString("commodityCode");
        commodity.supplierCode = jsonObject.optString("supplierCode");
        commodity.commodityName = jsonObject.optString("commodityName");
        commodity.commodityType = jsonObject.optString("commodityType");
        commodity.priceType = jsonObject.optString("priceType");
        commodity.priceTypeCode = jsonObject.optString("priceTypeCode");
        commodity.commissionRate = jsonObject.optString("commissionRate");
        commodity.commissionPrice = jsonObject.optString("commissionPrice");
        commodity.highCommissionRate = jsonObject.optString("highCommissionRate");
        commodity.highCommissionPrice = jsonObject.optString("highCommissionPrice");
        commodity.commodityPrice = jsonObject.optString("commodityPrice");
        commodity.monthlySales = jsonObject.optString("monthlySales");
        // Several JSON keys differ from the field names: isOwnCommodity fills isOwnCommodityCode,
        // isShowRelCommodity fills showRelCommodity, and commodityUrl is later returned by
        // getImageUrl.
        commodity.isOwnCommodityCode = jsonObject.optString("isOwnCommodity");
        commodity.couponActiveId = jsonObject.optString("couponActiveId");
        commodity.snPrice = jsonObject.optString("snPrice");
        commodity.saleStatus = jsonObject.optString("saleStatus");
        commodity.pgActionId = jsonObject.optString("pgActionId");
        commodity.baoyou = jsonObject.optString("baoyou");
        commodity.commodityUrl = jsonObject.optString("commodityUrl");
        commodity.originPriceTypeCode = jsonObject.optString("originPriceTypeCode");
        commodity.noConponCommision = jsonObject.optString("noConponCommision");
        commodity.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        // optBoolean also accepts the string "true" in any letter case.
        commodity.ownCommodity = jsonObject.optBoolean("ownCommodity");
        commodity.showRelCommodity = jsonObject.optString("isShowRelCommodity");
        commodity.dynamicImg = jsonObject.optString("dynamicImg");
        return new CommodityItem(commodity);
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
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getIsOwnCommodity() {
        return isOwnCommodityCode;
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
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getOriginPriceTypeCode() {
        return originPriceTypeCode;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns the same rebateCommissionRate value as getRebateCommissionRate, so the two overrides
     * agree.
     */
    @Override
    public String getUnionCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * The image address is the commodityUrl value from the JSON.
     */
    @Override
    public String getImageUrl(){
        return commodityUrl;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public boolean isOwnCommodity() {
        return ownCommodity;
    }

    public String getShowRelCommodity() {
        return showRelCommodity;
    }

    /**
     * This is the class's only setter, and it lets a caller change showRelCommodity after parse.
     */
    public void setShowRelCommodity(String showRelCommodity) {
        this.showRelCommodity = showRelCommodity;
    }

    /**
     * dynamicImg is passed through unchanged from the JSON key of the same name.
     */
    @Override
    public String getDynamicImg() {
        return dynamicImg;
    }
}

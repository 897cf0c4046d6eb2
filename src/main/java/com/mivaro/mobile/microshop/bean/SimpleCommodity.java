/*
 * Holds one commodity without price data: its picture URL and its commission figures, read from
 * JSON. fromJson is the only way to create one, because the constructor is private. The commission
 * is the one field that can change after parsing, through setCommission.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 商品实体类(未包含商品价格信息)
 */

public class SimpleCommodity extends BaseCommodity {
    private String imageUrl;
    private String commission;
    private String commissionRate;
    private String rebateCommissionRate;
    private String highCommissionRate;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    @Override
    public String getDealCommodityCount() {
        // This kind of commodity has no deal count, so callers always get null.
        return null;
    }

    private SimpleCommodity() {
    }

    static SimpleCommodity fromJson(JSONObject json) {
        SimpleCommodity commodity = new SimpleCommodity();
        commodity.commodityCode = json.optString("commodityCode");
        commodity.supplierCode = json.optString("supplierCode");
        // The picture comes from "commdtyPicUrl", a different key from the one promotion
        // commodities use.
        commodity.imageUrl = json.optString("commdtyPicUrl");
        commodity.commission = json.optString("commission");
        commodity.commissionRate = json.optString("commissionRate");
        commodity.rebateCommissionRate = json.optString("rebateCommissionRate");
        commodity.highCommissionRate = json.optString("highCommissionRate");
        return commodity;
    }
}

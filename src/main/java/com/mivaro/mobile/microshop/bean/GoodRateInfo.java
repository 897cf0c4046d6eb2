/*
 * A serializable record of a commodity's codes and its good rate. fromJson reads every field with
 * optString, so missing keys become empty strings and the rate is kept as text rather than parsed
 * into a number.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodRateInfo implements Serializable {
    private String commodityCode;
    private String supplierCode;
    private String supplierType;
    private String goodRate;

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getGoodRate() {
        return goodRate;
    }

    /**
     * Requires a non-null object.
     */
    public static GoodRateInfo fromJson(JSONObject json) {
        GoodRateInfo goodRateInfo = new GoodRateInfo();
        goodRateInfo.commodityCode = json.optString("commodityCode");
        goodRateInfo.supplierCode = json.optString("supplierCode");
        goodRateInfo.supplierType = json.optString("supplierType");
        goodRateInfo.goodRate = json.optString("goodRate");
        return goodRateInfo;
    }
}

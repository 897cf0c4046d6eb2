package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The super (limited) price of one commodity from the extraInfo answer, with its text and label.
 */
public class SuperPriceBean implements Serializable {

    private String commodityCode;

    private String supplierCode;

    private String superPrice;

    private String superPriceText;

    private String labelText;

    private String value;

    private String pgTagText;

    /**
     * Reads each field from the key of the same name; a missing key gives "".
     */
    public static SuperPriceBean fromJson(JSONObject json) {
        SuperPriceBean bean = new SuperPriceBean();
        bean.commodityCode = json.optString("commodityCode");
        bean.supplierCode = json.optString("supplierCode");
        bean.superPrice = json.optString("superPrice");
        bean.superPriceText = json.optString("superPriceText");
        bean.labelText = json.optString("labelText");
        bean.value = json.optString("value");
        bean.pgTagText = json.optString("pgTagText");
        return bean;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSuperPrice() {
        return superPrice;
    }

    public String getSuperPriceText() {
        return superPriceText;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getValue() {
        return value;
    }

    public String getPgTagText() {
        return pgTagText;
    }
}

/*
 * Holds one gift commodity read from JSON by parseJson, which the constructor calls. Every value
 * is kept as a string, and an absent key becomes an empty string.
 */
package com.mivaro.mobile.microshop.sulijin.model;

import org.json.JSONObject;

public class GiftItemBean {

    /**
     * 商品编号
     */
    private String commodityCode;
    /**
     * 供应商编号
     */
    private String supplierCode;

    private String snPrice;
    /**
     * 商品价格
     */
    private String commodityPrice;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 返利佣金
     */
    private String rebateCommissionRate;
    /**
     * 无券返佣
     */
    private String noConponCommision;
    /**
     * 商品图片地址
     */
    private String commodityUrl;

    /**
     * sgmValue, perSgmValue and sgmCount are read from keys of the same names, and only
     * perSgmValue has a getter.
     */
    private String sgmValue;

    private String perSgmValue;

    private String sgmCount;

    public GiftItemBean(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * jsonObject must not be null. Calling parseJson again overwrites every field, since each one
     * is reassigned.
     */
    public void parseJson(JSONObject jsonObject) {
        commodityCode = jsonObject.optString("commodityCode");
        supplierCode = jsonObject.optString("supplierCode");
        snPrice = jsonObject.optString("snPrice");
        commodityPrice = jsonObject.optString("commodityPrice");
        commodityName = jsonObject.optString("commodityName");
        rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        noConponCommision = jsonObject.optString("noConponCommision");
        commodityUrl = jsonObject.optString("commodityUrl");
        sgmValue = jsonObject.optString("sgmValue");
        perSgmValue = jsonObject.optString("perSgmValue");
        sgmCount = jsonObject.optString("sgmCount");
    }

    /**
     * Only five fields are exposed: the price, the name, the rebate rate, the image address and
     * perSgmValue.
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public String getPerSgmValue() {
        return perSgmValue;
    }
}

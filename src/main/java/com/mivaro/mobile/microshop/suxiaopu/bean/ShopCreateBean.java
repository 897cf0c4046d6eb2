/*
 * Copies the status, code and shop code of a shop-creation response from a JSONObject into
 * read-only fields.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import org.json.JSONObject;

public class ShopCreateBean {
    private String status;
    private String code;
    private String shopCode;
    /**
     * A null object, a missing key or a JSON null leaves the field null, since isNull is true for
     * both of the last two; other values are turned into text by optString.
     */
    public ShopCreateBean(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        if (!jsonObj.isNull("status")){
            this.status = jsonObj.optString("status");
        }
        if (!jsonObj.isNull("code")){
            this.code = jsonObj.optString("code");
        }
        if (!jsonObj.isNull("shopCode")){
            this.shopCode = jsonObj.optString("shopCode");
        }
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getShopCode() {
        return shopCode;
    }
}

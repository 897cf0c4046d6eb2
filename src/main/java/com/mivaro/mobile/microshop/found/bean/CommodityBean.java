/*
 * Maps one commodity JSON object onto three public string fields, each left null when the object
 * is null or its key is missing or holds JSON null.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 商品列表
 */

public class CommodityBean extends BaseBean {
    public String supplierCode;

    public String commodityCode;

    public String imgUrl;

    /**
     * The isNull guards keep absent keys as null instead of the empty string optString would give.
     */
    public CommodityBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (!jsonObject.isNull("supplierCode")) {
            supplierCode = jsonObject.optString("supplierCode");
        }

        if (!jsonObject.isNull("commodityCode")) {
            commodityCode = jsonObject.optString("commodityCode");
        }

        if (!jsonObject.isNull("imgUrl")) {
            imgUrl = jsonObject.optString("imgUrl");
        }
    }
}

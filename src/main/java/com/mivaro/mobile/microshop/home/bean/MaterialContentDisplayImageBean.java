/*
 * Maps one JSON object for a displayed image to a bean with four optional string fields.
 * MaterialContentDisplayBean.parse builds its list from these beans.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MaterialContentDisplayImageBean implements Serializable {
    private String componType;
    private String imageUrl;
    private String productType;
    private String smallImageUrl;

    public String getComponType() {
        return componType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductType() {
        return productType;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    /**
     * A null argument gives null, so the calling list can hold null entries. Otherwise, fields
     * stay null for keys that are absent or JSON null.
     */
    public static MaterialContentDisplayImageBean parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        MaterialContentDisplayImageBean bean = new MaterialContentDisplayImageBean();
        if (!jsonObject.isNull("componType")) {
            bean.componType = jsonObject.optString("componType");
        }
        if (!jsonObject.isNull("imageUrl")) {
            bean.imageUrl = jsonObject.optString("imageUrl");
        }
        if (!jsonObject.isNull("productType")) {
            bean.productType = jsonObject.optString("productType");
        }
        if (!jsonObject.isNull("smallImageUrl")) {
            // Read independently of imageUrl, so either one can be set without the other.
            bean.smallImageUrl = jsonObject.optString("smallImageUrl");
        }
        return bean;
    }
}

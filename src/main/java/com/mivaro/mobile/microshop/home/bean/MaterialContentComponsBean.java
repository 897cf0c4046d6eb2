/*
 * Maps one JSON object describing a content component to a bean with five string fields, each
 * copied only when its key is present and not null.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MaterialContentComponsBean implements Serializable {
    private String componType;
    private String imageUrl;
    private String productType;
    private String contentId;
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

    public String getContentId() {
        return contentId;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    /**
     * Returns null for a null argument, which is what callers get for array elements that are not
     * objects. Any non-null object yields a bean whose fields are null for absent keys.
     */
    public static MaterialContentComponsBean parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        MaterialContentComponsBean bean = new MaterialContentComponsBean();
        if (!jsonObject.isNull("componType")) {
            bean.componType = jsonObject.optString("componType");
        }
        if (!jsonObject.isNull("imageUrl")) {
            bean.imageUrl = jsonObject.optString("imageUrl");
        }
        if (!jsonObject.isNull("productType")) {
            bean.productType = jsonObject.optString("productType");
        }
        if (!jsonObject.isNull("contentId")) {
            // Unlike MaterialContentDisplayImageBean, this bean also carries a contentId.
            bean.contentId = jsonObject.optString("contentId");
        }
        if (!jsonObject.isNull("smallImageUrl")) {
            bean.smallImageUrl = jsonObject.optString("smallImageUrl");
        }
        return bean;
    }
}

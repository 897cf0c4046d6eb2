/*
 * Reads a list of display images and an image count from a display object, choosing the key names
 * by content type.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialContentDisplayBean implements Serializable {
    private List<MaterialContentDisplayImageBean> materialContentDisplayImageBean;
    private String imageCnt;

    public List<MaterialContentDisplayImageBean> getMaterialContentDisplayImageBean() {
        return materialContentDisplayImageBean;
    }

    public String getImageCnt() {
        return imageCnt;
    }

    /**
     * Returns null only for a null object. When contentType equals "16", it reads the keys "image"
     * and "imageCnt"; for any other value, including null, it reads "product" and "productCnt".
     * For example, contentType "3" with {"product":[{}],"productCnt":"1"} gives one entry and an
     * imageCnt of "1".
     */
    public static MaterialContentDisplayBean parse(JSONObject jsonObject, String contentType) {
        if (null == jsonObject) {
            return null;
        }
        MaterialContentDisplayBean bean = new MaterialContentDisplayBean();
        String productString = "product";
        if (TextUtils.equals(contentType, "16")) {
            productString = "image";
        }
        if (!jsonObject.isNull(productString)) {
            // The list is created before the array is read. A value that is not an array makes
            // getJSONArray throw, which leaves an empty list rather than null.
            bean.materialContentDisplayImageBean = new ArrayList<MaterialContentDisplayImageBean>();
            JSONArray productJSONArray;
            try {
                productJSONArray = jsonObject.getJSONArray(productString);
                if (null != productJSONArray) {
                    int productJSONArrayLength = productJSONArray.length();
                    for (int i = 0; i < productJSONArrayLength; i++) {
                        // Elements that are not objects are added as null entries.
                        bean.materialContentDisplayImageBean
                                .add(MaterialContentDisplayImageBean.parse(productJSONArray.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String productCntString = "productCnt";
        if (TextUtils.equals(contentType, "16")) {
            productCntString = "imageCnt";
        }
        if (!jsonObject.isNull(productCntString)) {
            bean.imageCnt = jsonObject.optString(productCntString);
        }
        return bean;
    }

}

/*
 * Holds one goods picture entry: goods code, picture URL and supplier code, read as strings from a
 * JSON object by the static parse.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MaterialcommdtyPicBean implements Serializable{
    private String cmmdtyCode;// 关联商品Code
    private String cmmdtyUrl;// 关联商品图片URL
    private String supplierCode;// 供应商编码

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Always returns a new bean; each field stays null when its key is missing or JSON null, and
     * otherwise takes the string form of the value.
     */
    public static MaterialcommdtyPicBean parse(JSONObject jsonObject) {
        MaterialcommdtyPicBean mInfoBean = new MaterialcommdtyPicBean();
        if (!jsonObject.isNull("cmmdtyCode")) {
            mInfoBean.cmmdtyCode = jsonObject.optString("cmmdtyCode");
        }
        if (!jsonObject.isNull("cmmdtyUrl")) {
            mInfoBean.cmmdtyUrl = jsonObject.optString("cmmdtyUrl");
        }
        if (!jsonObject.isNull("supplierCode")) {
            mInfoBean.supplierCode = jsonObject.optString("supplierCode");
        }
        return mInfoBean;
    }

}

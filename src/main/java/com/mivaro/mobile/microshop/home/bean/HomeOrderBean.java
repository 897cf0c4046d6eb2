/*
 * Copies one home page order entry's string fields straight from a JSON object and exposes them
 * read-only through getters.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页订单bean
 */

public class HomeOrderBean implements Serializable {

    private String supplierCode; //商品供货商编号
    private String pgActionId;
    private String commodityCode; //商品编号
    private String picUrl; //商品主图
    private String nickName; //昵称
    /**
     * Kept as the raw string from the response; it is not parsed as a number.
     */
    private String commission; //佣金
    private String custNum;

    /**
     * A null object leaves every field null. Otherwise each key absent from the object becomes an
     * empty string through optString, so callers see "" rather than null for missing values.
     */
    public HomeOrderBean(JSONObject object) {
        if (object == null) {
            return;
        }

        supplierCode = object.optString("supplierCode");
        pgActionId = object.optString("pgActionId");

        commodityCode = object.optString("commodityCode");
        picUrl = object.optString("picUrl");

        nickName = object.optString("nickName");
        commission = object.optString("commission");

        custNum = object.optString("custNum");
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCommission() {
        return commission;
    }

    public String getCustNum() {
        return custNum;
    }

}

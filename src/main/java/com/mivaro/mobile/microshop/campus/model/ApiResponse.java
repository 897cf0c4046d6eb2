/*
 * Maps the common envelope of an API reply from JSON, keeping code, msg, api and v as strings;
 * only code and msg are exposed.
 */
package com.mivaro.mobile.microshop.campus.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接口返回报文：code、msg、api、v
 */
public class ApiResponse implements Serializable {

    private String code;
    private String msg;
    private String api;
    private String v;

    /**
     * Returns null for a null object; each missing key becomes an empty string, so callers can
     * compare code without a null check.
     */
    public static ApiResponse fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        response.code = jsonObject.optString("code");
        response.msg = jsonObject.optString("msg");
        response.api = jsonObject.optString("api");
        response.v = jsonObject.optString("v");
        return response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

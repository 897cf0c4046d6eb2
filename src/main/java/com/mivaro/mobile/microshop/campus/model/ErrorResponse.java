/*
 * Parses an error object's errorCode and errorMsg from JSON into a read-only holder.
 */
package com.mivaro.mobile.microshop.campus.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 错误对象：errorCode 和 errorMsg
 */

public class ErrorResponse implements Serializable {
    private String errorCode;
    private String errorMsg;

    /**
     * Returns null for a null object; absent keys give empty strings rather than null, so a blank
     * errorCode means the key was missing or empty.
     */
    public static ErrorResponse fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ErrorResponse response = new ErrorResponse();
        response.errorCode = jsonObject.optString("errorCode");
        response.errorMsg = jsonObject.optString("errorMsg");
        return response;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

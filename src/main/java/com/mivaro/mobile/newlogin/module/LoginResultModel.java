/*
 * Carries a login outcome as a success flag, a token-expiry flag, an error code and the raw JSON
 * response, each set through a chainable setter.
 */
package com.mivaro.mobile.newlogin.module;

import org.json.JSONObject;

public class LoginResultModel{
    private boolean isSuccess;
    /**
     * 是否触发dfptoken过期错误码
     */
    private boolean dfpTokenExpired;
    private String errorCode;
    private JSONObject response;


    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isDfpTokenExpired() {
        return dfpTokenExpired;
    }

    public String getErrorCode() {
        return errorCode;
    }



    public JSONObject getResponse() {
        return response;
    }

    public LoginResultModel setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public LoginResultModel setDfpTokenExpired(boolean dfpTokenExpired) {
        this.dfpTokenExpired = dfpTokenExpired;
        return this;
    }

    public LoginResultModel setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }



    /**
     * Also overwrites errorCode with the response's errorCode field, which is an empty string when
     * the key is missing. A value given earlier to setErrorCode is lost, and the response must not
     * be null.
     */
    public LoginResultModel setResponse(JSONObject response) {
        this.response = response;
        errorCode = response.optString("errorCode");
        return this;
    }
}

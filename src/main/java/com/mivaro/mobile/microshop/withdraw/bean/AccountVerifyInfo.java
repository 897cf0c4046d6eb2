/*
 * Parses an account-verification response into six string fields, which the constructor reads from
 * JSON keys of the same names. A key that is missing or holds JSON null leaves its field null,
 * while other values, numbers included, are turned into strings by optString.
 */
package com.mivaro.mobile.microshop.withdraw.bean;

import org.json.JSONObject;

/**
 * Description : 账号审核的数据
 */
public class AccountVerifyInfo {
    private String isAuthentication;
    private String account;
    private String isMobile;
    private String validStatus;
    private String bindStatus;
    private String infoStatus;


    public String getIsMobile() {
        return isMobile;
    }

    public AccountVerifyInfo(JSONObject response) {
        super();

        // isNull is true both for an absent key and for an explicit null, so every getter can
        // return null and callers must check for it.
        if (!response.isNull("isAuthentication")) {
            isAuthentication = response.optString("isAuthentication");
        }

        if (!response.isNull("account")) {
            account = response.optString("account");
        }

        if (!response.isNull("isMobile")) {
            isMobile = response.optString("isMobile");
        }

        if (!response.isNull("validStatus")) {
            validStatus = response.optString("validStatus");
        }

        if (!response.isNull("bindStatus")) {
            bindStatus = response.optString("bindStatus");
        }

        if (!response.isNull("infoStatus")) {
            infoStatus = response.optString("infoStatus");
        }
    }

    public String getValidStatus() {
        return validStatus;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getInfoStatus() {
        return infoStatus;
    }
}

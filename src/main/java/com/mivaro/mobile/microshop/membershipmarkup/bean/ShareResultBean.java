package com.mivaro.mobile.microshop.membershipmarkup.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Result of the markup share request: the share link with the markup price, rate and commission.
 * Passed on to the markup share page as an intent extra.
 */
public class ShareResultBean implements Serializable {

    private String shareUrl;
    private String price;
    private String rate;
    private String commission;
    private String errorCode;

    public ShareResultBean(JSONObject data) {
        if (data == null) {
            return;
        }
        shareUrl = data.optString("shareUrl");
        price = data.optString("price");
        rate = data.optString("rate");
        commission = data.optString("commission");
        errorCode = data.optString("errorCode");
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The markup dialog replaces the price from the response with the share price it computed
     * locally (supplier price plus the entered markup) before handing the bean on.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getRate() {
        return rate;
    }

    public String getCommission() {
        return commission;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

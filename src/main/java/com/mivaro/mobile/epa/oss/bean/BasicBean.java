package com.mivaro.mobile.epa.oss.bean;

import org.json.JSONObject;

/**
 * A plain JSON answer of the upload service with its "responseCode" and "responseMsg".
 */
public class BasicBean {

    private final JSONObject json;

    public BasicBean(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getResponseCode() {
        return json.optString("responseCode");
    }

    public String getResponseMsg() {
        return json.optString("responseMsg");
    }
}

package com.mivaro.mobile.epa.riskinfomodule.bean;

import com.mivaro.mobile.epa.kits.utils.GetJsonAttributeUtil;

import org.json.JSONObject;

public class ResponseBean {

    protected String responseCode;

    public ResponseBean(JSONObject jsonObject) {
        parseResponse(jsonObject);
    }

    /**
     * A null object leaves responseCode null, so callers checking "0000".equals(...) treat it as
     * not successful.
     */
    private void parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        responseCode = GetJsonAttributeUtil.getString(jsonObject, "responseCode");
        GetJsonAttributeUtil.getString(jsonObject, "responseMsg");

    }

    public String getResponseCode() {
        return responseCode;
    }
}

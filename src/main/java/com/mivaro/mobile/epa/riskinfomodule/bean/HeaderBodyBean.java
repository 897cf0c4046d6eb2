package com.mivaro.mobile.epa.riskinfomodule.bean;

import com.mivaro.mobile.epa.kits.utils.StringUtil;

import org.json.JSONObject;

public class HeaderBodyBean {

    private JSONObject body;
    private String resultCode;
    private String resultDesc;
    private String token;

    /**
     * body keeps the whole object passed in, not its "body" member.
     */
    public HeaderBodyBean(JSONObject jsonObject) {
        body = jsonObject;
        parseResult(jsonObject);
    }

    private void parseResult(JSONObject result) {
        if (result == null) {
            return;
        }

        // Header values and expandParams are read but not kept. Only resultCode, resultDesc and
        // token are stored.
        JSONObject headerObj = result.optJSONObject("header");
        if (headerObj != null) {
            headerObj.optString("appId");
            headerObj.optString("msgId");
            headerObj.optString("timestamp");
        }
        JSONObject bodyObj = result.optJSONObject("body");
        if (bodyObj != null) {
            //响应状态码
            resultCode = bodyObj.optString("resultCode");
            //响应结果描述
            resultDesc = bodyObj.optString("resultDesc");
            token = bodyObj.optString("token");
            //扩展参数
            bodyObj.optString("expandParams");
        }
    }

    /**
     * These getters return an empty string, and getBody an empty JSONObject, instead of null.
     */
    public String getResultCode() {
        if (StringUtil.isEmptyOrNull(resultCode)) {
            return "";
        }
        return resultCode;
    }

    public String getResultDesc() {
        if (StringUtil.isEmptyOrNull(resultDesc)) {
            return "";
        }
        return resultDesc;
    }

    public String getToken() {
        if (StringUtil.isEmptyOrNull(token)) {
            return "";
        }
        return token;
    }

    public JSONObject getBody() {
        if (body == null) {
            return new JSONObject();
        }
        return body;
    }
}

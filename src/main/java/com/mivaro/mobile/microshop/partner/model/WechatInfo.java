/*
 * Reads a WeChat number and a WeChat URL from a JSON object into strings, and the getters return
 * them unchanged. A null object, or missing or JSON-null keys, leave the matching field null.
 */
package com.mivaro.mobile.microshop.partner.model;

import org.json.JSONObject;

public class WechatInfo {

    private String wechatNo;

    public String getWechatUrl() {
        return wechatUrl;
    }

    private String wechatUrl;

    public WechatInfo(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("wechatNo")) {
            this.wechatNo = object.optString("wechatNo");
        }
        if (!object.isNull("wechatUrl")) {
            this.wechatUrl = object.optString("wechatUrl");
        }

    }

    public String getWechatNo() {
        return wechatNo;
    }
}

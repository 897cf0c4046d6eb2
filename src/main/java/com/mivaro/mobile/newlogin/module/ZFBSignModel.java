/*
 * Read-only holder for the sign and target_id strings parsed from a JSON object; a null json
 * leaves both null, and a missing key gives an empty string.
 */
package com.mivaro.mobile.newlogin.module;

import org.json.JSONObject;

public class ZFBSignModel {

    private String sign;

    private String target_id;

    public ZFBSignModel(JSONObject json) {
        if (json != null) {
            sign = json.optString("sign");
            target_id = json.optString("target_id");
        }
    }

    public String getSign() {
        return sign;
    }

    public String getTarget_id() {
        return target_id;
    }
}

/*
 * Captures resultCode and failMessage from a result object as strings. A null object, or absent or
 * JSON-null keys, leave them null, and only resultCode can be read back.
 */
package com.mivaro.mobile.microshop.partner.model;

import org.json.JSONObject;

public class ResultInfo {

    private String resultCode;

    private String failMessage;
    public ResultInfo(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("resultCode")) {
            resultCode = object.optString("resultCode");
        }

        if (!object.isNull("failMessage")) {
            failMessage = object.optString("failMessage");
        }


    }

    public String getResultCode() {
        return resultCode;
    }
}

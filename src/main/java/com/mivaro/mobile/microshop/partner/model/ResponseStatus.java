/*
 * Captures the code and message of a response object as strings. A null object, or absent or
 * JSON-null keys, leave the fields null, and only the code is exposed.
 */
package com.mivaro.mobile.microshop.partner.model;

import org.json.JSONObject;

public class ResponseStatus {

    private String code;
    private String message;
    public ResponseStatus(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("code")) {
            code = object.optString("code");
        }

        if (!object.isNull("message")) {
            message = object.optString("message");
        }


    }

    public String getCode() {
        return code;
    }
}

/*
 * Reads two verification flags from a JSON object at construction; a null object or a missing key
 * leaves the flag false.
 */
package com.mivaro.mobile.newlogin.module;

import org.json.JSONObject;

public class NeedVerifyCodeModel {

    private boolean needVerifyCode;

    private boolean isUseSlideVerifycode;
    
    public NeedVerifyCodeModel(JSONObject json) {
        if (json != null) {
            // optBoolean also accepts "true" or "false" given as strings.
            needVerifyCode = json.optBoolean("needVerifyCode");
            isUseSlideVerifycode = json.optBoolean("isUseSlideVerifycode");
        }
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return isUseSlideVerifycode;
    }
}

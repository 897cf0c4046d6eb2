/*
 * Reads verification flags from a JSON object at construction, leaving each flag false when the
 * object is null or its key is absent.
 */
package com.mivaro.mobile.newlogin.module;

import org.json.JSONObject;

public class NeedVerifyCodeNewModel {

    private boolean needVerifyCode;

    private boolean isUseSlideVerifycode;

    private boolean isUsePicVertifycode;

    private boolean isUseIarVertifycode;

    public NeedVerifyCodeNewModel(JSONObject json){
        if (json != null) {
            needVerifyCode = json.optBoolean("needVerifyCode");
            isUseSlideVerifycode = json.optBoolean("isUseSlideVerifycode");
            // This field is filled from the key isIarVerifyCode, whose spelling differs from the
            // field and getter names.
            isUseIarVertifycode = json.optBoolean("isIarVerifyCode");
        }
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return isUseSlideVerifycode;
    }

    public boolean isUsePicVertifycode() {
        return isUsePicVertifycode;
    }

    public boolean isUseIarVertifycode() {
        return isUseIarVertifycode;
    }
}

/*
 * Read-only holder for four string fields parsed from a JSON response in the constructor and
 * exposed through getters.
 */
package com.mivaro.mobile.newlogin.module;

import org.json.JSONObject;

public class VerifyCodeModel {

    private String acessToken;
    private String publicKey;
    private String code;
    private String msg;


    /**
     * A null json leaves every field null, while a present json with a missing key gives that
     * field an empty string, since optString never returns null.
     */
    public VerifyCodeModel(JSONObject json) {
        if (json != null) {
            acessToken = json.optString("acessToken");
            publicKey = json.optString("publicKey");
            code = json.optString("code");
            msg = json.optString("msg");
        }
    }

    public String getAcessToken() {
        return acessToken;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

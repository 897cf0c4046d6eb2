package com.mivaro.mobile.epa.oss.bean;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.basic.EpaEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the upload service whose content ("data", else "responseContent") is encrypted
 * with the one-off pass of its request. Code and message are read from the plain answer where it
 * has them, else from the decrypted content.
 */
public class EncryptedBean {

    private final String pass;
    private final JSONObject json;
    private JSONObject decrypted;

    public EncryptedBean(String pass, JSONObject json) {
        this.pass = pass;
        this.json = json == null ? new JSONObject() : json;
    }

    /** The decrypted content; empty when there is none or it can't be read. */
    public synchronized JSONObject decrypt() {
        if (decrypted == null) {
            decrypted = new JSONObject();
            String cipher = json.optString("data");
            if (TextUtils.isEmpty(cipher)) {
                cipher = json.optString("responseContent");
            }
            if (!TextUtils.isEmpty(cipher)) {
                try {
                    decrypted = new JSONObject(EpaEncrypt.decrypt(pass, cipher));
                } catch (JSONException | RuntimeException e) {
                    decrypted = new JSONObject();
                }
            }
        }
        return decrypted;
    }

    public String getResponseCode() {
        return json.has("responseCode") ? json.optString("responseCode") : decrypt().optString("responseCode");
    }

    public String getResponseMsg() {
        return json.has("responseMsg") ? json.optString("responseMsg") : decrypt().optString("responseMsg");
    }
}

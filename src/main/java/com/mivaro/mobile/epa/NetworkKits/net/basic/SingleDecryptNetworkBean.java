package com.mivaro.mobile.epa.NetworkKits.net.basic;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer whose body ("responseContent") is encrypted with the one-off key that encrypted its
 * request. Without such a body the answer is read as it is.
 */
public class SingleDecryptNetworkBean extends NetworkBean {

    /** An empty answer, for beans rebuilt from a parcel. */
    protected SingleDecryptNetworkBean() {
        super();
    }

    public SingleDecryptNetworkBean(JSONObject json, String key) {
        this(json, key, null);
    }

    /**
     * @param encryptType the symmetric algorithm of the request ("AES", the only one implemented;
     *                    empty for AES too)
     */
    public SingleDecryptNetworkBean(JSONObject json, String key, String encryptType) {
        super();
        result = json;
        if (json != null && !TextUtils.isEmpty(json.optString("responseContent")) && !TextUtils.isEmpty(key)) {
            String plainText = SymEncrypt.decryptWithKey(json.optString("responseContent"), key);
            try {
                result = new JSONObject(plainText);
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
        }
        if (result != null) {
            mResponseCode = result.optString("responseCode");
            mResponseMsg = result.optString("responseMsg");
        }
    }
}

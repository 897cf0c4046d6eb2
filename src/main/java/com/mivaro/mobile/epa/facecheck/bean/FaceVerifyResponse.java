/*
 * Builds a verification response from a server JSON object, decrypting it first when it carries
 * the encryptFalg key, then copies the code, message, token and verify values.
 */
package com.mivaro.mobile.epa.facecheck.bean;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.basic.EpaEncrypt;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;

import org.json.JSONObject;

/**
 * 活体发起验认证返回结果
 */
public class FaceVerifyResponse extends NetworkBean{

    public String token;
    public String verify;

    public FaceVerifyResponse(String keyStr, JSONObject encryptResult) {
        super();
        try {
            // Only the presence of the key matters, not its value. responseContent is
            // PBE-decrypted with keyStr, which the requester passes as the random password it used
            // for that request.
            if(encryptResult != null && encryptResult.has("encryptFalg")){
                String responseContent = encryptResult.getString("responseContent");
                if(!TextUtils.isEmpty(responseContent)){
                    String decrypt = EpaEncrypt.pbeDecrypt(responseContent, keyStr);
                    this.result = new JSONObject(decrypt);
                }
            } else {
                this.result = encryptResult;
            }

            // With no result object, every field keeps its default value.
            if(result == null){
                return;
            }
            this.mResponseCode = result.optString("responseCode");
            this.mResponseMsg = result.optString("responseMsg");
            // optString returns an empty string for a missing key, so callers test token with
            // TextUtils.isEmpty rather than against null.
            this.token = result.optString("token");
            this.verify = result.optString("verify");
        }catch(Exception e){
            // A decryption or JSON error is only logged, and any field not yet assigned keeps its
            // default.
            LogUtils.e(e.getMessage());
        }
    }
}

package com.mivaro.mobile.epa.fingerprintsdk.presenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side of paying with the finger: gets the token that the authenticator checks the
 * finger against.
 */
public class VerifyAuthService {

    public interface VerifyCallback {
        void serviceError(String errorCode, String errorMsg);

        void networkError(String errorInfo);
    }

    public interface VerifyStatusCallback {
        void callback(String ifaaSdkToken);
    }

    public void sendVerifyReq(String fpAuthData, String fpAuthType, String ifaaVersion,
                              final VerifyStatusCallback statusCallback, final VerifyCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authData", fpAuthData);
        params.put("authType", fpAuthType);
        params.put("ifaaVersion", ifaaVersion);
        FpAuthRequest.send("verifyInit", params, new FpAuthRequest.Listener() {
            @Override
            public void onSuccess(JSONObject result) {
                statusCallback.callback(result.optString("ifaaSdkToken"));
            }

            @Override
            public void onServiceError(String errorCode, String errorMsg) {
                callback.serviceError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkError(String errorInfo) {
                callback.networkError(errorInfo);
            }
        });
    }
}

package com.mivaro.mobile.epa.fingerprintsdk.presenter;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side of opening fingerprint pay: ask whether the payment password is needed, send
 * the password to get the registration token for the authenticator, then send the
 * authenticator's answer to finish the opening.
 */
public class OpenAuthService {

    /** Codes that end the flow even after a password: log on again, and fingerprint pay already open. */
    private static final String CODE_NEED_LOGON = "5015";
    private static final String CODE_ALREADY_OPEN = "FP02";

    public interface OpenCallback {
        void networkError(String errorInfo);

        /** The server turned the password down; the user may type it again. */
        void resumeInputPwd(String errorInfo);

        void serviceError(String errorCode, String errorMsg);
    }

    public interface OpenStatusCallback {
        void callback(boolean isSpwd, String spwdType);
    }

    public interface OpenInitCallback {
        void callback(String ifaaSdkToken);
    }

    public interface OpenSuccessCallback {
        void onSuccess();
    }

    /**
     * Whether opening needs the payment password, and which: "00" the simple, "01" the full one.
     */
    public void queryPwdStatus(String ifaaVersion, String authType, final OpenStatusCallback statusCallback,
                               final OpenCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ifaaVersion", ifaaVersion);
        params.put("authType", authType);
        FpAuthRequest.send("queryPwdStatus", params, new Listener(callback, false) {
            @Override
            public void onSuccess(JSONObject result) {
                statusCallback.callback(result.optBoolean("isSpwd"), result.optString("spwdType"));
            }
        });
    }

    /**
     * Sends the (encrypted) password and gets the token that the authenticator registers the
     * finger with. spwdTypeFlg "-1" sends no password.
     */
    public void sendOpenInitReq(boolean safeKeyboard, String fpAuthData, String fpAuthType, String ifaaVersion,
                                String pwd, String spwdTypeFlg, final OpenInitCallback initCallback,
                                final OpenCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authData", fpAuthData);
        params.put("authType", fpAuthType);
        params.put("ifaaVersion", ifaaVersion);
        params.put("spwdType", spwdTypeFlg);
        params.put("safeKeyboard", safeKeyboard ? "1" : "0");
        if (!TextUtils.isEmpty(pwd)) {
            params.put("payPwd", pwd);
        }
        FpAuthRequest.send("openInit", params, new Listener(callback, !TextUtils.isEmpty(pwd)) {
            @Override
            public void onSuccess(JSONObject result) {
                initCallback.callback(result.optString("ifaaSdkToken"));
            }
        });
    }

    /**
     * Sends the authenticator's registration answer; success opens fingerprint pay.
     */
    public void sendOpenReq(String ifaaSdkToken, String fpAuthData, String fpAuthType, String ifaaVersion,
                            String outBizNo, final OpenSuccessCallback successCallback, final OpenCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ifaaSdkToken", ifaaSdkToken);
        params.put("authData", fpAuthData);
        params.put("authType", fpAuthType);
        params.put("ifaaVersion", ifaaVersion);
        params.put("outBizNo", outBizNo);
        FpAuthRequest.send("open", params, new Listener(callback, false) {
            @Override
            public void onSuccess(JSONObject result) {
                successCallback.onSuccess();
            }
        });
    }

    /**
     * Hands the failures on to the OpenCallback. After a password, a server error other than
     * log on and already open lets the user type the password again.
     */
    private abstract static class Listener implements FpAuthRequest.Listener {

        private final OpenCallback callback;
        private final boolean withPwd;

        Listener(OpenCallback callback, boolean withPwd) {
            this.callback = callback;
            this.withPwd = withPwd;
        }

        @Override
        public void onServiceError(String errorCode, String errorMsg) {
            if (withPwd && !CODE_NEED_LOGON.equals(errorCode) && !CODE_ALREADY_OPEN.equals(errorCode)) {
                callback.resumeInputPwd(errorMsg);
            } else {
                callback.serviceError(errorCode, errorMsg);
            }
        }

        @Override
        public void onNetworkError(String errorInfo) {
            callback.networkError(errorInfo);
        }
    }
}

package com.mivaro.mobile.epa.fingerprintsdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ifaa.sdk.api.AuthenticatorManager;
import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.mivaro.mobile.epa.fingerprintsdk.FpApplication;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Entry of the fingerprint pay SDK. Opening runs in FpMainActivity ("interfaceTypeKey" 1); closing
 * deregisters the user's token on the device's IFAA authenticator. Results reach the caller's
 * listener with a result text ("success", "fail" ...).
 */
public class FpProxyUtils {

    /** IFAA authentication type of a fingerprint. */
    private static final int AUTH_TYPE_FINGERPRINT = 1;
    /** IFAA operation of a deregistration. */
    private static final int IFAA_TYPE_DEREGISTER = 4;
    static final int IFAA_PROTOCOL_VERSION = 1;
    /** The screen of the open and verify flows, named so that this entry doesn't load it. */
    private static final String FP_MAIN_ACTIVITY = "com.mivaro.mobile.epa.fingerprintsdk.activity.FpMainActivity";
    /** Authentication type sent to the server: "1" is the fingerprint. */
    private static final String FP_AUTH_TYPE = "1";
    /** Version of the IFAA messages exchanged with the server. */
    private static final String IFAA_VERSION = "1.0";

    public enum SourceType {
        SN_ANDROID("SN_ANDROID"),
        SDK_ANDROID("SDK_ANDROID"),
        EPP_ANDROID("EPP_ANDROID");

        private final String result;

        SourceType(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public enum OpenFpPayResult {
        SUCCESS("success"),
        FAIL("fail"),
        CANCEL("cancel"),
        NEED_LOGON("needLogon"),
        FIND_PAY_PWD("findPayPwd"),
        RESULT_SYSTEMBLOCK("systemBlock");

        private final String result;

        OpenFpPayResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public enum CloseFpPayResult {
        SUCCESS("success"),
        FAIL("fail"),
        NEED_LOGON("needLogon");

        private final String result;

        CloseFpPayResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public enum VerifyFpPayResult {
        SUCCESS("success"),
        FAIL("fail"),
        CANCEL("cancel"),
        NEED_LOGON("needLogon"),
        GOTO_PWD_PAY("gotoPwdPay"),
        RESULT_NO_MATCH("noMatch");

        private final String result;

        VerifyFpPayResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public interface OpenFpPayListener {
        void callBack(OpenFpPayResult result, String msg);
    }

    public interface CloseFpPayListener {
        void callBack(CloseFpPayResult result, String msg);
    }

    public interface VerifyFpPayListener {
        void callBack(VerifyFpPayResult result, String ifaaSdkToken, String errorMsg);
    }

    private static final FpProxyUtils INSTANCE = new FpProxyUtils();

    private static IAuthenticator sAuthenticator;
    private static String sIfaaDeviceId;

    private SourceType sourceType;
    private String sdkVersion;
    private CookieStore cookieStore;
    private String deviceInfo;
    private OpenFpPayListener openFpPayListener;
    private VerifyFpPayListener verifyFpPayListener;
    private String outBizNo;

    private FpProxyUtils() {
    }

    public static FpProxyUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the device's IFAA authenticator and reads its device id; blocking, so callers
     * run it off the main thread.
     */
    public static synchronized void aidlInit(Application application) {
        FpApplication.setFpApplication(application);
        IAuthenticator authenticator = getAuthenticator(application);
        if (authenticator != null) {
            sIfaaDeviceId = authenticator.getDeviceId();
        }
    }

    static synchronized IAuthenticator getAuthenticator(Context context) {
        if (sAuthenticator == null && context != null) {
            sAuthenticator = AuthenticatorManager.create(context.getApplicationContext(), AUTH_TYPE_FINGERPRINT, null);
        }
        return sAuthenticator;
    }

    /** The IFAA device id, "" before aidlInit or where the device has none. */
    public String getIfaaDeviceId() {
        return sIfaaDeviceId == null ? "" : sIfaaDeviceId;
    }

    /**
     * Opens fingerprint pay for the logged-in user. A device without fingerprint support answers
     * FAIL at once; otherwise FpMainActivity runs the flow and calls the listener.
     */
    public void openFpPay(SourceType sourceType, String version, Activity activity, CookieStore cookieStore,
                          String deviceInfo, OpenFpPayListener listener) {
        this.sourceType = sourceType;
        this.sdkVersion = version;
        this.cookieStore = cookieStore;
        this.deviceInfo = deviceInfo;
        this.openFpPayListener = listener;
        this.outBizNo = UUID.randomUUID().toString();
        if (activity == null) {
            notifyOpen(OpenFpPayResult.FAIL, "");
            return;
        }
        FpApplication.setFpApplication(activity.getApplication());
        IAuthenticator authenticator = getAuthenticator(activity);
        if (authenticator == null || !authenticator.isSupported()) {
            notifyOpen(OpenFpPayResult.FAIL, AuthenticatorResponse.toString(AuthenticatorResponse.RESULT_NOT_SUPPORTED));
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, FP_MAIN_ACTIVITY);
        intent.putExtra("interfaceTypeKey", 1);
        intent.putExtra("hasEnrolledKey", authenticator.hasEnrolled());
        activity.startActivity(intent);
    }

    /**
     * Closes fingerprint pay: the user's token is deregistered on the device's authenticator.
     */
    public void closeFpPay(SourceType sourceType, String version, CookieStore cookieStore, String deviceInfo,
                           boolean silent, String token, final CloseFpPayListener listener) {
        this.sourceType = sourceType;
        this.sdkVersion = version;
        this.cookieStore = cookieStore;
        this.deviceInfo = deviceInfo;
        IAuthenticator authenticator = getAuthenticator(FpApplication.getFpApplication());
        if (authenticator == null || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.callBack(CloseFpPayResult.FAIL, "");
            }
            return;
        }
        AuthenticatorMessage message = new AuthenticatorMessage(IFAA_TYPE_DEREGISTER, IFAA_PROTOCOL_VERSION);
        message.setData(token);
        authenticator.process(message, new AuthenticatorCallback() {
            @Override
            public void onStatus(int statusCode) {
            }

            @Override
            public void onResult(AuthenticatorResponse response) {
                if (listener == null) {
                    return;
                }
                if (response != null && response.getResult() == AuthenticatorResponse.RESULT_SUCCESS) {
                    listener.callBack(CloseFpPayResult.SUCCESS, "");
                } else {
                    listener.callBack(CloseFpPayResult.FAIL, response == null ? "" : response.toString());
                }
            }
        });
    }

    private void notifyOpen(OpenFpPayResult result, String msg) {
        if (openFpPayListener != null) {
            openFpPayListener.callBack(result, msg);
        }
    }

    /**
     * The authenticator's data sent with a request: the IFAA device id, and with a verify token
     * that token too, as a JSON object.
     */
    public String getFpAuthDate(String token) {
        JSONObject authData = new JSONObject();
        try {
            authData.put("ifaaDeviceId", getIfaaDeviceId());
            if (!TextUtils.isEmpty(token)) {
                authData.put("token", token);
            }
        } catch (JSONException e) {
            // put with a non-null name does not throw
        }
        return authData.toString();
    }

    public String getFpAuthType() {
        return FP_AUTH_TYPE;
    }

    public String getIfaaVersion() {
        return IFAA_VERSION;
    }

    /** The serial number of the current opening, new for each openFpPay. */
    public String getOutBizNo() {
        return outBizNo == null ? "" : outBizNo;
    }

    /**
     * Whether the password dialogs use the secure keyboard, which hands in an already encrypted
     * password. No host of this SDK turns it on, so the plain dialogs are used.
     */
    public boolean isSafeKeyboardEnabled() {
        return false;
    }

    public String getSourceType() {
        return sourceType == null ? SourceType.SDK_ANDROID.getResult() : sourceType.getResult();
    }

    public String getSdkVersion() {
        return sdkVersion == null ? "" : sdkVersion;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public String getDeviceInfo() {
        return deviceInfo == null ? "" : deviceInfo;
    }

    public OpenFpPayListener getOpenFpPayLintener() {
        return openFpPayListener;
    }

    public VerifyFpPayListener getVerifyFpPayListener() {
        return verifyFpPayListener;
    }
}

/*
 * Static, process-wide settings for the payment SDK. They cover prepare texts, flags, algorithm
 * names, session credentials, national-crypto switches, signature and encrypt config, and
 * result-code messages. preloadSwitch fills the default texts on a new thread and asks the server
 * for the signature config, with PaySwitchObserver receiving the PaySwitchBean. PayDataEncoder
 * reads signatureConfig and the two crypto switches to choose how payloads are encrypted.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchObserver;
import com.mivaro.mobile.paysdk.kernel.password.model.PayResultInfo;
import com.mivaro.mobile.paysdk.kernel.password.model.PaySwitchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaySdkConfig {

    /**
     * Set from a string resource by loadDefaultTexts, and can be overwritten through
     * setPrepareText.
     */
    private static String prepareText;

    private static String prepareHint;

    /**
     * Starts true and is changed only through setPendingFlag.
     */
    private static boolean pendingFlag = true;

    private static boolean autoRetryFlag = true;

    /*
    签名使用的算法，默认值是MD5
     */
    public static String signAlgorithm = "MD5";

    /**
     * 摘要使用的算法，默认值是MD5
     */
    public static String digestAlgorithm = "MD5";

    /**
     * Starts false until setSecureFlag is called.
     */
    private static boolean secureFlag = false;

    /**
     * Held as a string, "0" by default.
     */
    private static String switchValue = "0";

    /**
     * The session fields and token/key from here on are all reset to null together by
     * clearSession.
     */
    private static String sessionToken;
    private static String sessionKey;
    private static String sessionId;
    private static String sessionExtra;
    private static String token;
    private static String key;

    /**
     * 国密
     */
    private static boolean stateSecretEnabled;

    /**
     * 对称加密使用国密SM4
     */
    private static boolean symmetryEnabled;

    /**
     * Result code to message, rebuilt as a new map on each setPasswordItems call.
     */
    private static Map<String, String> paramMap;

    /**
     * With the default "1", PayDataEncoder.encryptData adds a signatureConfig field to JSON
     * payloads.
     */
    private static String signatureConfig = "1";

    /**
     * Overwritten with signatureConfig each time PayDataEncoder.encryptData runs.
     */
    private static String encryptConfig = "1";

    /**
     * Each call starts a new thread. Default texts are loaded before the fetch, so they are set
     * even when the request fails. Any exception is reported through
     * AnalyticsHelper.reportErrorDetail instead of reaching the caller.
     */
    public static void preloadSwitch(Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadDefaultTexts();
                    EpaLog.debug("PaySwitchUtil", "getNewPaySignSwitch");
                    new PaySwitchNetDataHelper<PaySwitchBean>()
                            .setBeanListener(new PaySwitchObserver(context))
                            .fetchSignatureConfig(context.getPackageName(), PaySwitchBean.class);
                } catch (Exception e) {
                    AnalyticsHelper.reportErrorDetail("PaySwitchBean", "getPaySwitchBean", "", "getPaySwitchBean异常：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Both the text and the hint come from the same string resource.
     */
    private static void loadDefaultTexts() {
        prepareText = ResourceUtil.getStringResource(R.string.paysdk_app_default_prepare);
        prepareHint = ResourceUtil.getStringResource(R.string.paysdk_app_default_prepare);
    }

    public static String getPrepareText() {
        return prepareText;
    }

    public static void setPrepareText(String prepareText) {
        PaySdkConfig.prepareText = prepareText;
    }

    public static String getPrepareHint() {
        return prepareHint;
    }

    public static void setPrepareHint(String prepareHint) {
        PaySdkConfig.prepareHint = prepareHint;
    }

    public static boolean isSecureFlag() {
        return secureFlag;
    }

    public static void setSecureFlag(boolean secureFlag) {
        PaySdkConfig.secureFlag = secureFlag;
    }

    public static String getSwitchValue() {
        return switchValue;
    }

    public static void setSwitchValue(String switchValue) {
        PaySdkConfig.switchValue = switchValue;
    }

    public static boolean isStateSecretEnabled() {
        return stateSecretEnabled;
    }

    public static void setStateSecretEnabled(boolean stateSecretEnabled) {
        PaySdkConfig.stateSecretEnabled = stateSecretEnabled;
    }

    public static boolean isSymmetryEnabled() {
        return symmetryEnabled;
    }

    public static void setSymmetryEnabled(boolean symmetryEnabled) {
        PaySdkConfig.symmetryEnabled = symmetryEnabled;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        PaySdkConfig.sessionToken = sessionToken;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        PaySdkConfig.sessionKey = sessionKey;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        PaySdkConfig.sessionId = sessionId;
    }

    public static String getSessionExtra() {
        return sessionExtra;
    }

    public static void setSessionExtra(String sessionExtra) {
        PaySdkConfig.sessionExtra = sessionExtra;
    }

    public static void setToken(String token) {
        PaySdkConfig.token = token;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        PaySdkConfig.key = key;
    }

    public static void setPendingFlag(boolean pendingFlag) {
        PaySdkConfig.pendingFlag = pendingFlag;
    }

    public static void setAutoRetryFlag(boolean autoRetryFlag) {
        PaySdkConfig.autoRetryFlag = autoRetryFlag;
    }

    public static String getSignatureConfig() {
        return signatureConfig;
    }

    public static void setSignatureConfig(String signatureConfig) {
        PaySdkConfig.signatureConfig = signatureConfig;
    }

    public static String getEncryptConfig() {
        return encryptConfig;
    }

    public static void setEncryptConfig(String encryptConfig) {
        PaySdkConfig.encryptConfig = encryptConfig;
    }

    /**
     * Clears only the session credentials; the crypto switches, configs and flags keep their
     * values.
     */
    public static void clearSession() {
        PaySdkConfig.sessionToken = null;
        PaySdkConfig.sessionKey = null;
        PaySdkConfig.sessionId = null;
        PaySdkConfig.sessionExtra = null;
        PaySdkConfig.token = null;
        PaySdkConfig.key = null;
    }

    /**
     * A null list gives an empty map. If a result code appears twice, the later message replaces
     * the earlier one.
     */
    public static void setPasswordItems(ArrayList<PayResultInfo> items) {
        paramMap = new HashMap<String, String>();
        if (items != null) {
            for (int index = 0, size = items.size(); index < size; index++) {
                paramMap.put(items.get(index).getResultCode(), items.get(index).getResultMsg());
            }
        }
    }
}

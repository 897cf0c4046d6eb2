package com.mivaro.mobile.epa.riskinfomodule.util;

import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.riskinfomodule.RiskCheckProxy;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;

/**
 * State that the risk module's screens and requests share: the caller's listeners, whether the
 * user agreed to give device data, whether the app list was uploaded, and where the risk services
 * are (all under the FTIS2 "basic" server of the current environment).
 */
public class PermissionManager {

    private static RiskCheckProxy.CheckResultListener sCheckResultListener;
    private static RiskInfoProxy.AppTokenListener sAppTokenListener;
    private static volatile boolean sAgreeDevicePermission;
    private static volatile boolean sAppInfoUploaded;

    public static synchronized void setCheckResultListener(RiskCheckProxy.CheckResultListener listener) {
        sCheckResultListener = listener;
    }

    /** The listener of the running risk check, as the check screen reports to it. */
    public static synchronized RiskCheckProxy.CheckResultListener getCheckCallback() {
        return sCheckResultListener;
    }

    /** The same listener, as the check's fragments report to it. */
    public static synchronized RiskCheckProxy.CheckResultListener getRiskCheckCallback() {
        return sCheckResultListener;
    }

    /** Drops the listener once it has had its one result. */
    public static synchronized void clearRiskCheckCallback() {
        sCheckResultListener = null;
    }

    /** Ends the running check: its listener is dropped. */
    public static synchronized void reset() {
        sCheckResultListener = null;
    }

    public static synchronized void setAppTokenListener(RiskInfoProxy.AppTokenListener listener) {
        sAppTokenListener = listener;
    }

    public static synchronized RiskInfoProxy.AppTokenListener getTokenUpdateListener() {
        return sAppTokenListener;
    }

    public static void setAgreeDevicePermission(boolean agree) {
        sAgreeDevicePermission = agree;
    }

    /** Whether the user agreed that device data (wifi names, ids) may be read. */
    public static boolean isPermissionGranted() {
        return sAgreeDevicePermission;
    }

    public static boolean isAppInfoUploaded() {
        return sAppInfoUploaded;
    }

    public static void setAppInfoUploaded() {
        sAppInfoUploaded = true;
    }

    private static String riskServiceUrl() {
        return Environment_Config.getInstance().getFTIS2Url(true, Environment_Config.FTIS2ServerName.basic);
    }

    public static String getBaseUrl() {
        return riskServiceUrl();
    }

    public static String getRiskCheckBaseUrl() {
        return riskServiceUrl();
    }

    public static String getTokenBaseUrl() {
        return riskServiceUrl();
    }

    public static String getEventBaseUrl() {
        return riskServiceUrl();
    }

    public static String getAppInfoBaseUrl() {
        return riskServiceUrl();
    }
}

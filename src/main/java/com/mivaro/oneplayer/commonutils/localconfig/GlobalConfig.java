/*
 * Holds process-wide static configuration: the current app key, registered AppInfo records, config
 * host, token and region, the environment, the session id, a statistics path and a device id.
 * setAppInfo registers an AppInfo under its key and makes that key current. The app-level getters
 * look up the entry for the current appKey and return null (false for preload) when no key is set
 * or no entry exists for it. getDeviceId resolves an id from memory, preferences, the telephony
 * service or a fresh UUID, and persists new ones. Location values are read live from PPTVSdkMgr;
 * none of the state is synchronized.
 */
package com.mivaro.oneplayer.commonutils.localconfig;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.DeviceIdUtil;
import com.mivaro.oneplayer.commonutils.DefaultConstants;
import com.mivaro.oneplayer.utils.PackageUtils;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.zalnera.sdk.PPTVSdkMgr;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Process-wide static settings. Per-app values live in appInfos keyed by AppInfo.getAppKey(), and each
 * getter reads the entry for the current appKey.
 */
public class GlobalConfig {
    private static String appKey;
    private static String configHost;
    private static String configToken;
    private static String configRegion;
    /**
     * Entries are never removed. Registering an AppInfo with a key already present replaces the
     * earlier one.
     */
    private static HashMap<String, AppInfo> appInfos = new HashMap<>();
    private static String cachedDeviceId;
    /**
     * 当前环境：prd、sit 或 xg
     */
    private static String env = DefaultConstants.environment;
    /**
     * Read by DirectoryManager.resolveLogDir to pick a per-session log folder; null or empty means
     * no subfolder.
     */
    private static String sessionId;
    private static String statisticsFile;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppInfo(AppInfo appInfo) {
        // An AppInfo with a null or empty key is ignored without notice, and the current key stays
        // as it was.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppKey())) {
            appKey = appInfo.getAppKey();
            appInfos.put(appInfo.getAppKey(), appInfo);
        }
    }

    /**
     * Comparisons are case-sensitive and null-safe. An env value other than these three makes all
     * three checks false.
     */
    public static boolean isSitEnv() {
        return "sit".equals(env);
    }

    public static boolean isPrdEnv() {
        return "prd".equals(env);
    }

    public static boolean isXgEnv() {
        return "xg".equals(env);
    }

    public static void setEnv(String env) {
        GlobalConfig.env = env;
    }

    /**
     * The context is unused; this returns whatever setSessionId stored last, possibly null.
     */
    public static String getSessionId(Context context) {
        return sessionId;
    }

    public static void setSessionId(String sessionIdStr) {
        sessionId = sessionIdStr;
    }

    public static boolean isAdPreloadEnabled() {
        if (!TextUtils.isEmpty(appKey)) {
            AppInfo appInfo = appInfos.get(appKey);
            if (appInfo != null) {
                LogUtils.error("appInfo: isAdPreloadEnable: " + appInfo.isAdPreloadEnabled());
                return appInfo.isAdPreloadEnabled();
            }
        }
        return false;
    }

    /**
     * Returns null when no app entry is current, and otherwise whatever the AppInfo holds, which
     * may itself be null.
     */
    public static ArrayList<String> getScenes() {
        if (!TextUtils.isEmpty(appKey)) {
            AppInfo appInfo = appInfos.get(appKey);
            if (appInfo != null) {
                LogUtils.error("appInfo: getScenes: " + (appInfo.getScenes() == null ? 0 : appInfo.getScenes().size()));
                return appInfo.getScenes();
            }
        }
        return null;
    }

    public static String getAppVersionName() {
        String appVerName = null;
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        AppInfo appInfo = appInfos.get(appKey);
        if (appInfo != null) {
            LogUtils.error("appInfo: getAppVerName: " + appInfo.getAppVersionName());
            appVerName = appInfo.getAppVersionName();
        }
        return appVerName;
    }

    public static String getAppName() {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        AppInfo appInfo = appInfos.get(appKey);
        if (appInfo != null) {
            return appInfo.getAppName();
        }
        return null;
    }

    /**
     * Switches the key without registering an AppInfo. The getters then return null or false
     * unless an entry under this key was stored earlier.
     */
    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * 获取 device id
     */
    public static String getDeviceId(Context context) {
        // Only setCachedDeviceId fills this; getDeviceId never stores into it, so without that
        // call every call reads preferences.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // Once an id is stored, it wins over the telephony id, so the id stays the same across
        // runs.
        String id = PreferencesUtils.getPreferences(context).getString("PREF_DEVICE_ID", "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        // Without READ_PHONE_STATE, or when the lookup throws, id stays empty and a random UUID is
        // used instead.
        if (PackageUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = DeviceIdUtil.getDeviceId(tm);
            } catch (Exception e) {
                LogUtils.error("getUuid:: " + e);
            }
        }

        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }

        // Reached only when the preference was empty. commit writes synchronously, so the next
        // call finds the stored id.
        PreferencesUtils.getEditor(context).putString("PREF_DEVICE_ID", id).commit();

        return id;
    }

    public static void setCachedDeviceId(String deviceId) {
        cachedDeviceId = deviceId;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        AppInfo appInfo = appInfos.get(appKey);
        if (appInfo != null) {
            LogUtils.error("appInfo: getChannel: " + appInfo.getChannel());
            return appInfo.getChannel();
        }
        return null;
    }

    public static String getPlatform(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        AppInfo appInfo = appInfos.get(appKey);
        if (appInfo != null) {
            LogUtils.error("appInfo: getPlatform: " + appInfo.getPlatform());
            return appInfo.getPlatform();
        }
        return null;
    }

    public static String getMipChannel() {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        AppInfo appInfo = appInfos.get(appKey);
        if (appInfo != null) {
            LogUtils.error("appInfo: getMipChannel: " + appInfo.getMipChannel());
            return appInfo.getMipChannel();
        }
        return null;
    }

    /**
     * The host, token and region getters ignore the context and return only what their setters
     * stored, null before that.
     */
    public static String getConfigHost(Context context) {
        return configHost;
    }

    public static void setConfigHost(String host) {
        configHost = host;
    }

    public static String getConfigToken(Context context) {
        return configToken;
    }

    public static void setConfigToken(String token) {
        configToken = token;
    }

    public static String getConfigRegion(Context context) {
        return configRegion;
    }

    public static void setConfigRegion(String region) {
        configRegion = region;
    }

    public static String getStatisticsFile() {
        return statisticsFile;
    }

    public static void setStatisticsFile(String path) {
        statisticsFile = path;
    }

    /** The o value of the ad requests: the app's platform. */
    public static String getOValue(Context context) {
        return getPlatform(context);
    }

    /** The user's location as the play uri handed it to the player (PPTVSdkMgr); null or empty: none. */
    public static String getLatitude(Context context) {
        return PPTVSdkMgr.getInstance().getLatitude();
    }

    /**
     * Longitude and accuracy come from the same PPTVSdkMgr singleton as latitude, with the same
     * null-or-empty meaning.
     */
    public static String getLongitude(Context context) {
        return PPTVSdkMgr.getInstance().getLongitude();
    }

    public static String getAccuracy(Context context) {
        return PPTVSdkMgr.getInstance().getAccuracy();
    }
}

package com.mivaro.mobile.mp.sloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local state of each mini program's bundle, kept per app id: the version of the bundle on
 * disk, the base package version it was merged with, and its file length (a bundle whose file
 * length differs is loaded again).
 */
public class SMPVersion {
    private static final String PREFS_NAME = "smp_version";
    private static final String KEY_VERSION = "version_";
    private static final String KEY_BASE_VERSION = "baseVersion_";
    private static final String KEY_FILE_LENGTH = "fileLength_";

    /** Version of the base package this runtime merges the bundles with. */
    public static final String BASE_VERSION = "3.0.0";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getMPVersion(Context context, String appId) {
        return prefs(context).getString(KEY_VERSION + appId, "");
    }

    public static String getMPBaseVersion(Context context, String appId) {
        return prefs(context).getString(KEY_BASE_VERSION + appId, "");
    }

    public static long getLastBundleFileLength(Context context, String appId) {
        return prefs(context).getLong(KEY_FILE_LENGTH + appId, 0);
    }

    /** Records the bundle version now on disk; an empty version makes the next start load again. */
    public static void saveVersionInfo(Context context, String appId, String version) {
        prefs(context).edit()
                .putString(KEY_VERSION + appId, version)
                .putString(KEY_BASE_VERSION + appId, BASE_VERSION)
                .apply();
    }

    public static void saveBundleFileLengthInfo(Context context, String appId, long length) {
        prefs(context).edit().putLong(KEY_FILE_LENGTH + appId, length).apply();
    }
}

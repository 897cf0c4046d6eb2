package com.mivaro.statistics.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.concurrent.ScheduledFuture;

/**
 * Shared state and small helpers of the agent: the app channel, the running periodic tasks and
 * the app's version.
 */
public final class CommonUtils {

    /** Channel of the app, from the manifest when the app gives none. */
    public static String channel;

    public static ScheduledFuture<?> flushFuture;
    public static ScheduledFuture<?> sysInfoFuture;
    public static ScheduledFuture<?> periodicFuture;

    private CommonUtils() {
    }

    public static boolean isFalse(boolean value) {
        return !value;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

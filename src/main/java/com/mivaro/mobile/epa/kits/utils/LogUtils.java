package com.mivaro.mobile.epa.kits.utils;

import android.util.Log;

/**
 * Log helper of the kits; messages without a tag go under "EPA_KITS".
 */
public final class LogUtils {

    private static final String TAG = "EPA_KITS";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "", throwable);
    }
}

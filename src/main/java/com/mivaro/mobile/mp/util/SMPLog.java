package com.mivaro.mobile.mp.util;

import android.util.Log;

/**
 * Log of the mini-program runtime. Messages go to {@link Log} only while {@link #logEnabled} is
 * true; SMPManager.initialize sets it from SMPConfig.logEnable().
 */
public class SMPLog {
    private static final String DEFAULT_TAG = "SMP";

    public static boolean logEnabled = false;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

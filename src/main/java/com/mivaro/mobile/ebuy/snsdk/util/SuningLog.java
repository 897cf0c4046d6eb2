package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * Logging front of the SDK. Messages go to {@link Log} only while {@link #logEnabled} is true. A tag may be any
 * object: its class name is used then.
 */
public class SuningLog {
    private static final String DEFAULT_TAG = "SuningLog";

    public static boolean logEnabled = false;

    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(Object tag, String msg) {
        if (logEnabled) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }


    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(Object tag, String msg) {
        if (logEnabled) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }


    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(Object tag, String msg) {
        if (logEnabled) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.w(tag(tag), "", tr);
        }
    }


    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Object tag, String msg) {
        if (logEnabled) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.e(tag(tag), "", tr);
        }
    }

}

package com.selterel.utils.android;

import android.util.Log;

/**
 * The live module's log: one tag, one call per level.
 */
public class Logger {

    private static final String TAG = "LiveLogger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

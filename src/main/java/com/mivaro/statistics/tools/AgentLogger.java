package com.mivaro.statistics.tools;

import android.util.Log;

/**
 * Log output of the monitoring agent. Lines below warn appear only while enabled (debug mode).
 */
public final class AgentLogger {

    private static final String TAG = "Cloudytrace";

    public static boolean enabled = false;

    private AgentLogger() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void printException(Throwable t) {
        if (enabled) {
            Log.w(TAG, "exception", t);
        }
    }
}

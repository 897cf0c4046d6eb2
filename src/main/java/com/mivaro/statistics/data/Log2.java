package com.mivaro.statistics.data;

import android.util.Log;

import com.mivaro.statistics.buffer.LogBuffer;

/**
 * Log of the monitoring agent. debug/info appear only in debug mode; record also keeps the line in
 * the agent's log buffer, which is saved to its log file (an urgent one at once).
 */
public final class Log2 {

    private static final String TAG = "SnCloudyTrace";

    public static boolean isDebug = false;

    private Log2() {
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(Throwable t) {
        Log.w(TAG, t);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "error", t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logMessage(String msg) {
        debug(TAG, msg);
    }

    public static void record(String msg) {
        record(TAG, msg, false);
    }

    public static void record(String tag, String msg) {
        record(tag, msg, false);
    }

    public static void record(String tag, Throwable t) {
        record(tag, Log.getStackTraceString(t), false);
    }

    public static void record(String tag, Throwable t, boolean urgent) {
        record(tag, Log.getStackTraceString(t), urgent);
    }

    /** Logs the line and keeps it for the agent's log file; an urgent line is saved at once. */
    public static void record(String tag, String msg, boolean urgent) {
        debug(tag, msg);
        LogBuffer.append(tag, msg);
        if (urgent) {
            LogBuffer.flush();
        }
    }
}

package com.mivaro.sastatistics.tools;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the statistics service. Debug, info and verbose lines appear only in debug mode.
 */
final class Logger {

    private static final String TAG = "SAStatistics";

    static boolean debugMode = false;

    private Logger() {
    }

    static void debug(String msg) {
        if (debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    static void info(String msg) {
        if (debugMode) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    static void verbose(String msg) {
        if (debugMode) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    static void logException(Context context, String msg) {
        Log.e(StatisticsService.getCrashTag(), String.valueOf(msg));
    }
}

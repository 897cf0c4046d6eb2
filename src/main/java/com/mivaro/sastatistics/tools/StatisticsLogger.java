package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * Tagged log output of the statistics entry points; debug and info lines appear only in debug mode.
 */
public final class StatisticsLogger {

    private StatisticsLogger() {
    }

    public static void setDebug(boolean debug) {
        StatisticsService.setDebug(debug);
    }

    public static void debug(String tag, String msg) {
        if (Logger.debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (Logger.debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

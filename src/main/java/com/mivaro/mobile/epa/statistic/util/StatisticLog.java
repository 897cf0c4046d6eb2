/*
 * Sends logs to Android's Log only while enabled is true; otherwise each call does nothing.
 */
package com.mivaro.mobile.epa.statistic.util;

import android.util.Log;

/**
 * 日志输出，仅在 enabled 为 true 时输出。
 */
public class StatisticLog {

    private static boolean enabled;
    public static String TAG = "EpaStatistic";

    public static void info(String tag, String text) {
        if (enabled) {
            Log.i(tag, text);
        }
    }

    public static void logError(Throwable text) {
        if (enabled) {
            // Errors go out with an empty tag and message, so only the throwable's stack trace
            // appears.
            Log.e("", "", text);
        }
    }
}

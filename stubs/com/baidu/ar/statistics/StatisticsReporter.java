/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar.statistics;

import android.util.Log;

import java.util.Map;

/** The engine's event statistics: written to the Android log (no statistics service here). */
public class StatisticsReporter {

    private static final String TAG = "ARStatistics";

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void report(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}

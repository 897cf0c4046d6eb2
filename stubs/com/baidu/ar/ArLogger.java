/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

import android.util.Log;

/** The engine's debug log: written to the Android log. */
public class ArLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

package com.mivaro.mobile.mpaas.safekeyboard.util;

import android.util.Log;

/**
 * Log helper of the safe keyboard.
 */
public final class Logger {

    private static final String TAG = "SafeKeyboard";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, "", throwable);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "", throwable);
    }
}

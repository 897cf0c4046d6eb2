package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * Error log of the statistics data classes.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

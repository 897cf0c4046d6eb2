package com.mivaro.maa.log;

import android.util.Log;

/**
 * Log of the network acceleration; debug lines appear only in debug mode.
 */
public final class MaaLog {

    public static volatile boolean debugEnabled = false;

    private MaaLog() {
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

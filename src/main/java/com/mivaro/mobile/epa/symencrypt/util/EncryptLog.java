/*
 * Logs encryption errors to Android's Log, with an empty tag and message, while debug is set.
 */
package com.mivaro.mobile.epa.symencrypt.util;

import android.util.Log;

import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

/**
 * 对称加密日志。
 */
public final class EncryptLog {
    private static final int DEFAULT_LENGTH = 16;
    /**
     * Read once from SymEncrypt.debug when this class initializes.
     */
    public static boolean debug = SymEncrypt.debug;

    public static void logError(Throwable text) {
        if (debug) {
            Log.e("", "", text);
        }
    }
}

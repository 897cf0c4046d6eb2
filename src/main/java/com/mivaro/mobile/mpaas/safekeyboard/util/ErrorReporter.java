/*
 * Forwards an error code and message to SafeKeyboard's error callback, and drops the report when
 * none is set.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import com.mivaro.mobile.mpaas.safekeyboard.SafeKeyboard;

/**
 * @Description: error report utils
 */
public final class ErrorReporter {

    /**
     * error message
     */
    public static void report(String errorCode,String Msg) {
        if(SafeKeyboard.getErrorCallback() != null) {
            SafeKeyboard.getErrorCallback().onError(errorCode,Msg);
        }
    }
}

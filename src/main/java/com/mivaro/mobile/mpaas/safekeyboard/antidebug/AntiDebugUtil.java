package com.mivaro.mobile.mpaas.safekeyboard.antidebug;

import android.os.Debug;

/**
 * @Description: Anti-debug utility class
 */
public class AntiDebugUtil {


    /**
     * Detects whether a Java debugger is connected.
     */
    static boolean isDebuggerAttached() {
        // Returns true if the debugger is currently connected.
        return Debug.isDebuggerConnected();
    }

    /**
     * Native: returns the current trace id; a change between checks indicates tracing.
     */
    public static native int getTraceId();

    /**
     * Native check whether an IDA debugger is attached.
     */
    public static native boolean isIDADebugging();




}

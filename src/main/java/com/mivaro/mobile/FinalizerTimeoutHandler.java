/*
 * Wraps a previously installed uncaught-exception handler and drops only a TimeoutException thrown
 * on the thread named "FinalizerWatdogDaemon"-style watchdog name checked below, forwarding every
 * other throwable to the wrapped handler.
 */
package com.mivaro.mobile;

import android.text.TextUtils;

import java.util.concurrent.TimeoutException;

public class FinalizerTimeoutHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    public FinalizerTimeoutHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (TextUtils.equals("FinalizerWatchdogDaemon", thread.getName()) && throwable instanceof TimeoutException) {
            /* Ignore finalizer timeout exception */
        } else {
            // With no previous handler, every other exception is dropped here as well.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}

package com.mivaro.mobile.im.clerk.application;

import com.mivaro.mobile.util.Logger;

/**
 * Uncaught exception handler of the clerk program: logs the crash, then hands it to the handler
 * that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.debugException("CrashHandler", ex);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

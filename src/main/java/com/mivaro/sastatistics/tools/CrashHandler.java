package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * Keeps a failure in a statistics thread from taking the app down: it is only logged.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(StatisticsService.getCrashTag(), "uncaught in " + thread.getName(), throwable);
    }
}

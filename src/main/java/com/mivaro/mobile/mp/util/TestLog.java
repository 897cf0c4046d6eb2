package com.mivaro.mobile.mp.util;

import android.os.SystemClock;

/**
 * Start-up timing of the runtime: the time from the app's start and from a mini program's start
 * to the moment it reports its end, written to SMPLog.
 */
public class TestLog {
    private static final String TAG = "TestLog";
    private static long appStartTime;
    private static long mpStartTime;

    public static void appStart() {
        appStartTime = SystemClock.elapsedRealtime();
    }

    public static void mpStart() {
        mpStartTime = SystemClock.elapsedRealtime();
    }

    public static void mpEnd() {
        long now = SystemClock.elapsedRealtime();
        SMPLog.i(TAG, "mini program ready in " + (now - mpStartTime) + " ms, "
                + (now - appStartTime) + " ms after app start");
    }
}

package com.mivaro.mobile.mp.util;

import android.os.SystemClock;

/**
 * Times one task in steps: start(name), mark(step) after each step, end() at the close. Each step's
 * time and the total go to SMPLog.
 */
public class SMPMarker {
    private static final String TAG = "SMPMarker";
    private String mName;
    private long mStartTime;
    private long mLastTime;

    public void start(String name) {
        mName = name;
        mStartTime = SystemClock.elapsedRealtime();
        mLastTime = mStartTime;
    }

    public void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        SMPLog.i(TAG, mName + " - " + step + ": " + (now - mLastTime) + " ms");
        mLastTime = now;
    }

    public void end() {
        long now = SystemClock.elapsedRealtime();
        SMPLog.i(TAG, mName + " total: " + (now - mStartTime) + " ms");
        mLastTime = now;
    }
}

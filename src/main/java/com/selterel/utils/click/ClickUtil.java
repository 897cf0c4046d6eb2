package com.selterel.utils.click;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class ClickUtil {

    private static long lastClickTime;

    /** True when the previous guarded tap was less than intervalMs ago; the tap is then dropped. */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Records a call in hits (the times of the last hits.length calls) and answers true when all
     * of them fell within intervalMs, e.g. with two slots: this call came soon after the last.
     */
    public static boolean isRepeatClick(long[] hits, long intervalMs) {
        System.arraycopy(hits, 1, hits, 0, hits.length - 1);
        hits[hits.length - 1] = SystemClock.uptimeMillis();
        return hits[0] > 0 && hits[0] >= hits[hits.length - 1] - intervalMs;
    }
}

/*
 * Rejects a click that arrives within 800 ms of the last accepted one, using one static timestamp
 * shared by every caller.
 */
package com.mivaro.mobile.microshop.address.util;

/**
 * 防止快速点击
 */

public class RapidClickGuard {

    private static long lastClickTime;

    public static boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        long timeGap = (curTime - lastClickTime);
        // Rejected clicks leave lastClickTime untouched, so the window runs from the last accepted
        // click; a gap of zero or less counts as accepted.
        if (0 < timeGap && timeGap < 800) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }
}

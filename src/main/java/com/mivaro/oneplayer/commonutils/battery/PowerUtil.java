package com.mivaro.oneplayer.commonutils.battery;

import android.content.Context;
import android.os.PowerManager;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Keeps the screen on while a video plays: one wake lock for the process.
 */
public class PowerUtil {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static synchronized void acquireWakeLock(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    return;
                }
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "oneplayer:play");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            LogUtils.error("acquireWakeLock: " + e);
        }
    }

    public static synchronized void releaseWakeLock(Context context) {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            LogUtils.error("releaseWakeLock: " + e);
        }
    }
}

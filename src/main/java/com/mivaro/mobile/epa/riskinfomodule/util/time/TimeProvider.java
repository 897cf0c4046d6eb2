package com.mivaro.mobile.epa.riskinfomodule.util.time;

import android.content.Context;
import android.os.SystemClock;

/**
 * The device's clock readings for the risk data: the time since the device booted, in
 * milliseconds.
 */
public class TimeProvider {

    private static final TimeProvider INSTANCE = new TimeProvider();

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public long getTime(Context context) {
        return SystemClock.elapsedRealtime();
    }
}

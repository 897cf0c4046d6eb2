package com.mivaro.mobile.epa.riskinfomodule.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory for the risk data.
 */
public class MemoryInfoReader {

    /** The total memory in bytes, 0 when it can't be read. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}

package com.mivaro.oneplayer.mediastation.utils;

import android.os.StatFs;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Error reports of the preload cache.
 */
public class MediastationUtils {

    /** The cache path and the free space (bytes) on its disk. */
    public static String createErrorInfo(String cachePath) {
        long free = -1;
        try {
            free = new StatFs(cachePath).getAvailableBytes();
        } catch (Exception e) {
            // path not there yet
        }
        return "cachePath=" + cachePath + ", freeBytes=" + free;
    }

    public static void sendError(String info, String errorCode) {
        LogUtils.error("mediastation error " + errorCode + ": " + info);
    }
}

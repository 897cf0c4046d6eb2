package com.mivaro.mobile.epa.NetworkKits.net.util;

import android.os.SystemClock;

import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.other.TimeUtil;

import java.util.Date;

/**
 * The server's clock, taken from the Date header of a response and carried on with
 * elapsedRealtime, so a changed device clock does not move it. Before the first sync the device
 * clock stands in.
 */
public class SyncServerTimeUtil {

    private static final String TAG = "SyncServerTimeUtil";

    private static long sServerTimeMillis;
    private static long sElapsedBaseTime;
    private static volatile boolean sSynced;

    /** True until one response has given the server time. */
    public static boolean isNeedSync() {
        return !sSynced;
    }

    /**
     * Takes the server time from an HTTP date (e.g. "Tue, 11 Sep 2012 00:39:32 GMT") of the
     * response of url; a date that can't be read is ignored.
     */
    public static synchronized void setServerTime(String serverDate, String url, String uniqueFlag) {
        Date date = TimeUtil.formatGMTDate(serverDate);
        if (date == null) {
            return;
        }
        sServerTimeMillis = date.getTime();
        sElapsedBaseTime = SystemClock.elapsedRealtime();
        sSynced = true;
        LogUtils.d(TAG, "server time " + serverDate + " from " + url + " (" + uniqueFlag + ")");
    }

    public static synchronized Date getSyncServerTime() {
        if (!sSynced) {
            return new Date();
        }
        return new Date(sServerTimeMillis + SystemClock.elapsedRealtime() - sElapsedBaseTime);
    }
}

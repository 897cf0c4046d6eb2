package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.service.StatisticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of business processes (login, register, a web page load ...): {@link #start} marks the beginning of
 * a named process, {@link #success} or {@link #fail} its end; each end is sent as performance data under the
 * process name, with "1" for success or "0" for failure, the time taken in milliseconds and, on failure, where
 * and why it failed.
 */
public class BPSTools {
    private static final String TAG = "BPSTools";
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    public static void start(Context context, String processName) {
        synchronized (sStartTimes) {
            sStartTimes.put(processName, SystemClock.elapsedRealtime());
        }
    }

    public static void success(Context context, String processName, long costMillis) {
        clear(processName);
        SuningLog.i(TAG, processName + " success, cost " + costMillis);
        StatisticsService.getInstance().setPerfData(processName, "1", String.valueOf(costMillis), "", "");
    }

    public static void fail(Context context, String processName, String url, String errorCode, String errorMessage) {
        long cost = clear(processName);
        SuningLog.i(TAG, processName + " fail " + errorCode + " : " + errorMessage);
        StatisticsService.getInstance().setPerfData(processName, "0", String.valueOf(cost), "",
                url + "|" + errorCode + "|" + errorMessage);
    }

    /** Forgets the start of the process and returns the time since it, or -1 when it was never started. */
    private static long clear(String processName) {
        Long start;
        synchronized (sStartTimes) {
            start = sStartTimes.remove(processName);
        }
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}

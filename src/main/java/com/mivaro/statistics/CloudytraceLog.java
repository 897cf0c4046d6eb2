package com.mivaro.statistics;

import android.util.Log;

import com.mivaro.statistics.tools.LimitedQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the app that the monitoring agent keeps: each line goes to logcat and its newest lines
 * are kept as the user log, which is uploaded with the monitoring data.
 */
public final class CloudytraceLog {

    private static final int USER_LOG_SIZE = 100;

    private static final LimitedQueue<String> USER_LOG = new LimitedQueue<String>(USER_LOG_SIZE);

    private CloudytraceLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        USER_LOG.offer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " E/" + tag + ": " + msg);
    }

    public static LimitedQueue<String> getUserLog() {
        return USER_LOG;
    }
}

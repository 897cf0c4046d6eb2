package com.mivaro.statistics.data;

import android.os.SystemClock;
import android.util.Printer;

import com.mivaro.statistics.util.RunInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watches the main thread through the main looper's message log (printer): a message that runs
 * longer than ADR_THRESHOLD is a slow response (ADR), one longer than ANR_THRESHOLD a hang (ANR).
 * Each is kept in adrList with its page and the main thread's stack.
 */
public final class AdrAnrMonitor {

    private static final long ADR_THRESHOLD = 1000;
    private static final long ANR_THRESHOLD = 5000;
    private static final int MAX_ENTRIES = 50;

    public static volatile boolean monitoring = false;
    public static volatile boolean adrEnabled = false;
    public static volatile boolean anrEnabled = false;

    public static final List<JSONObject> adrList = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static long dispatchStart = 0;

    public static final Printer printer = new Printer() {
        @Override
        public void println(String line) {
            if (line == null) {
                return;
            }
            if (line.startsWith(">>>>> Dispatching")) {
                dispatchStart = SystemClock.uptimeMillis();
            } else if (line.startsWith("<<<<< Finished") && dispatchStart > 0) {
                long cost = SystemClock.uptimeMillis() - dispatchStart;
                dispatchStart = 0;
                onMessageDone(line, cost);
            }
        }
    };

    private AdrAnrMonitor() {
    }

    /** Gets ready to watch; the caller then installs the printer. */
    public static void prepare() {
        dispatchStart = 0;
        monitoring = true;
    }

    private static void onMessageDone(String message, long cost) {
        boolean anr = anrEnabled && cost >= ANR_THRESHOLD;
        boolean adr = adrEnabled && cost >= ADR_THRESHOLD;
        if (!anr && !adr) {
            return;
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", anr ? "anr" : "adr");
            entry.put("cost", cost);
            entry.put("time", EntryUtils.currentTime());
            entry.put("page", RunInfo.currentPage);
            entry.put("message", message);
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                stack.append(element).append('\n');
            }
            entry.put("stack", stack.toString());
        } catch (JSONException e) {
            return;
        }
        synchronized (adrList) {
            if (adrList.size() >= MAX_ENTRIES) {
                adrList.remove(0);
            }
            adrList.add(entry);
        }
    }
}

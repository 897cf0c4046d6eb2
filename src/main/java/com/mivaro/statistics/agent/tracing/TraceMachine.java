/*
 * Records method timings per thread and page-to-page records, keeping both in two shared static
 * lists. startTracing puts an ActivityTrace on the calling thread when sampling allows it.
 * enterMethod builds a Trace stamped with a start time and that context's key. The synchronized
 * enterMethod overload stores that Trace on the context so that exitMethod() can finish it later.
 * Either exitMethod sets the end time and appends the trace to mTraceList only when its spent time
 * is above the configured threshold. syncAdrData appends page records to mAdrList and sends
 * message 13 to the service handler once more than ten are held.
 */
package com.mivaro.statistics.agent.tracing;

import android.text.TextUtils;

import com.mivaro.statistics.beans.AdrRecord;
import com.mivaro.statistics.tools.AgentLogger;
import com.mivaro.statistics.tools.AgentUtils;
import com.mivaro.statistics.tools.StatisticsService;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TraceMachine.java
 */
public class TraceMachine {
    /**
     * Shared by all threads; both exitMethod overloads append traces that pass the threshold, and
     * nothing in this class removes entries.
     */
    public static List<Trace> mTraceList = new ArrayList();
    /**
     * Filled by syncAdrData, which adds while holding a lock on this list.
     */
    public static List<AdrRecord> mAdrList = new ArrayList();

    /**
     * Each thread sees only its own ActivityTrace, so a context started on one thread is invisible
     * to enterMethod and exitMethod on another.
     */
    private static ThreadLocal<ActivityTrace> traceThreadLocal = new ThreadLocal();


    /**
     * The argument is not stored; all state in this class is static.
     */
    public TraceMachine(Trace trace) {
    }


    public static void startTracing(String key) {
        startTracing(key, false);
    }

    /**
     * Delegates to the three-argument form with both flags false.
     */
    public static void startTracing(String key, boolean isSDK) {
        startTracing(key, false, false);
    }

    /**
     * Replaces any context already on this thread. When sampling excludes this run, no context is
     * set, so later enterMethod calls on the thread return null. Exceptions are logged and
     * swallowed.
     */
    public static void startTracing(String key, boolean isSDK, boolean isPatch) {
        try {
            if (!AgentUtils.isTraceSampled()) {
                AgentLogger.info("[startTracing] 采样设置为空或者不在采集范围内，不采集");
                return;
            }
            AgentLogger.info("[startTracing] name " + key + "可以采集");
            ActivityTrace trace = new ActivityTrace();
            trace.enterTime = AgentUtils.getCurrentTime();
            // Every Trace that enterMethod builds while this context is active copies this key.
            trace.key = AgentUtils.createTraceKey();
            trace.name = key;
            traceThreadLocal.set(trace);
        } catch (Exception e) {
            AgentLogger.error("[startTracing] occur exception, " + e);
        }
    }


    /**
     * Returns null when the current thread has no context.
     */
    public static Trace enterMethod(String signature) {
        return enterMethod(signature, null);
    }

    /**
     * Makes the new Trace the current one for this thread; a nested call replaces the earlier
     * Trace, so exitMethod() finishes only the most recent.
     */
    public static synchronized void enterMethod(Trace trace, String signature, ArrayList<String> paramsType) {
        Trace tmp = enterMethod(signature, paramsType);
        if (tmp != null && null != traceThreadLocal.get()) {
            traceThreadLocal.get().trace = tmp;
        }
    }

    @Deprecated
    public static Trace enterMethod(String signature, ArrayList<String> paramsType) {
        AgentLogger.debug("[enterMethod] method = " + signature);
        // get current thread activity trace.
        ActivityTrace activtyTrace = traceThreadLocal.get();
        if (activtyTrace == null) {
            AgentLogger.warn("[enterMethod] activtyTrace is null");
            return null;
        }

        Trace trace = new Trace();
        // Example: "com.a.Foo#bar" sets class "com.a.Foo" and method "bar". A signature without
        // "#" splits into one element, so the whole string becomes the class name and the method
        // name stays unset.
        String[] splits = signature.split("#");
        trace.setStartTime(AgentUtils.getCurrentTime());
        if (splits == null || splits.length < 2) {
            trace.setClzName(signature);
        } else {
            trace.setClzName(splits[0]);
            trace.setMethodName(splits[1]);
        }
        trace.setKey(activtyTrace.key);
        return trace;
    }


    /**
     * Finishes the Trace that the synchronized enterMethod overload last stored on this thread's
     * context.
     */
    public static synchronized void exitMethod() {
        ActivityTrace activtyTrace = traceThreadLocal.get();
        if (activtyTrace == null) {
            AgentLogger.warn("[exitMethod] activtyTrace is null");
            return;
        }
        Trace trace = activtyTrace.trace;
        if (trace == null) {
            AgentLogger.warn("[exitMethod] trace is null");
            return;
        }
        // Without settings there is no threshold to compare against, so the trace is dropped.
        if (StatisticsService.getInstance().getSettings() == null) {
            return;
        }
        // A Trace that reports itself finished is skipped, so it is not timed or added again.
        if (trace.isFinish()) {
            AgentLogger.warn("trace 数据已脏，忽略后续处理");
            return;
        }
        trace.setEndTime(AgentUtils.getCurrentTime());
        // The comparison is strict: with a threshold of 100, a spend time of 100 is dropped and
        // 101 is kept.
        if (trace.buildSpendTime() > StatisticsService.getInstance().getSettings().getTraceThreshold()) {
            AgentLogger.warn(" add trace -> " + trace);
            mTraceList.add(trace);
        } else {
            AgentLogger.warn("[exitMethod] invalid spend time");
        }
    }

    @Deprecated
    public static synchronized void exitMethod(Trace trace) {
        ActivityTrace activtyTrace = traceThreadLocal.get();
        if (activtyTrace == null) {
            AgentLogger.warn("[exitMethod] activtyTrace is null");
            return;
        }

        if (trace == null) {
            AgentLogger.warn("[exitMethod] trace is null");
            return;
        }
        // A zero start time is treated as a Trace whose start was never recorded.
        if (trace.getStartTime() == 0) {
            AgentLogger.warn("[exitMethod] loss start time, no need to trace");
            return;
        }
        if (StatisticsService.getInstance().getSettings() == null) {
            return;
        }
        trace.setEndTime(AgentUtils.getCurrentTime());
        if (trace.buildSpendTime() > StatisticsService.getInstance().getSettings().getTraceThreshold()) {
            AgentLogger.warn(" add trace -> " + trace);
            mTraceList.add(trace);
        } else {
            AgentLogger.warn("[exitMethod] invalid spend time");
        }
    }

    /**
     * Only clears this thread's context; the argument is used just for logging.
     */
    public static void unloadTraceContext(Object activity) {
        if (null != traceThreadLocal.get()) {
            AgentLogger.debug("[unloadTraceContext] ..." + activity);
            traceThreadLocal.set(null);
        }
    }

    public static synchronized void syncAdrData(long starttime, String currentPageName, String nextPageName, long lasttime) {
        try {
            AdrRecord adrRecord = new AdrRecord();
            adrRecord.setStartTime(starttime);
            adrRecord.setSessionId(AgentUtils.getSessionId());
            adrRecord.setCurrentPageName(currentPageName);
            // Keeps the part after the first "@": "x@MainActivity" becomes "MainActivity" and
            // "a@b@c" becomes "b". For "x@", split drops the trailing empty string, so the length
            // is 1 and the name stays "x@".
            if (!TextUtils.isEmpty(nextPageName) && nextPageName.indexOf("@") != -1) {
                String[] nextpagenames = nextPageName.split("@");
                if (nextpagenames.length > 1) {
                    nextPageName = nextpagenames[1];
                }
            }
            adrRecord.setNextPageName(nextPageName);
            adrRecord.setLastTime(lasttime);
            // The new size is the count read before the add, plus one.
            int oldSize = TraceMachine.mAdrList.size();
            int size;
            synchronized (TraceMachine.mAdrList) {
                TraceMachine.mAdrList.add(adrRecord);
                size = oldSize + 1;
            }
            // With ten records held, the eleventh add makes the size 11 and sends message 13; each
            // further add while the size is above ten sends it again.
            if (size > 10) {
                StatisticsService.getInstance().getServiceHandler().sendEmptyMessage(13);
            }
        } catch (Exception e) {
            AgentLogger.error("[syncAdrData] occur exception, " + e);
        }
    }

}

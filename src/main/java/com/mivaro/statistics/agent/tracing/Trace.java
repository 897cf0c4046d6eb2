package com.mivaro.statistics.agent.tracing;

import android.text.TextUtils;

/**
 * One traced method call: class, method, start and end time (ms text of AgentUtils.getCurrentTime)
 * and the key of the activity trace it ran in.
 */
public class Trace {

    private String clzName = "";
    private String methodName = "";
    private String key = "";
    private long startTime;
    private long endTime;
    private boolean finish;

    public void setClzName(String clzName) {
        this.clzName = clzName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartTime(String time) {
        startTime = parse(time);
    }

    public long getStartTime() {
        return startTime;
    }

    /** Ends the trace; a finished trace is not taken again. */
    public void setEndTime(String time) {
        endTime = parse(time);
        finish = true;
    }

    public boolean isFinish() {
        return finish;
    }

    public long buildSpendTime() {
        return endTime - startTime;
    }

    private static long parse(String time) {
        try {
            return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return key + "|" + clzName + "|" + methodName + "|" + startTime + "|" + endTime + "|" + buildSpendTime();
    }
}

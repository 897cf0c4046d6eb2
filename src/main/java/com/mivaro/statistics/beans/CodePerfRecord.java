package com.mivaro.statistics.beans;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The time of one instrumented call (bitmap decode, JSON, SQLite): what was called, from its
 * creation to its end, with the call's parameters and extra results.
 */
public class CodePerfRecord {

    public enum RecordType {
        BITMAP,
        JSON,
        SQLITE
    }

    private final RecordType type;
    private final String className;
    private final String methodName;
    private final long startTime;
    private long endTime;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> extras = new HashMap<String, String>();

    public CodePerfRecord(RecordType type, String className, String methodName) {
        this.type = type;
        this.className = className;
        this.methodName = methodName;
        this.startTime = System.currentTimeMillis();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /** Sets the end time; later calls keep the first one. */
    public void markEnd() {
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
    }

    public void end() {
        markEnd();
    }

    public void finish() {
        markEnd();
    }

    @Override
    public String toString() {
        return type + "|" + className + "|" + methodName + "|" + startTime + "|" + endTime + "|"
                + (endTime - startTime) + "|" + new JSONObject(params) + "|" + new JSONObject(extras);
    }
}

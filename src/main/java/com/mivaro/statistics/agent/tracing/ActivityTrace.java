package com.mivaro.statistics.agent.tracing;

/**
 * The trace context of one thread between startTracing and unloadTraceContext: its name, key,
 * entry time and the method trace in progress.
 */
public class ActivityTrace {

    public String name;
    public String key;
    public String enterTime;
    public Trace trace;
}

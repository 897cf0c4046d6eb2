package com.mivaro.statistics.beans;

/**
 * What every socket record holds: the id of its connection (session or trace id), the remote
 * address and the start and end time (ms) of what it measures.
 */
public abstract class DataBean extends SocketData {

    protected String traceId = "";
    protected String address = "";
    protected long startTime;
    protected long endTime;

    public String getSessionId() {
        return traceId;
    }

    public void setSessionId(String sessionId) {
        traceId = sessionId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemoteAddress() {
        return address;
    }

    public void setRemoteAddress(String address) {
        this.address = address;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void recordEndTime() {
        endTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return traceId + "|" + address + "|" + startTime + "|" + endTime;
    }
}

package com.mivaro.statistics.beans;

/**
 * One stall (frames below the threshold in a window): its length, the frame count, the session
 * and the pages it happened between.
 */
public class AdrRecord {

    private long startTime;
    private long lastTime;
    private String sessionId = "";
    private String currentPageName = "";
    private String nextPageName = "";

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public void setNextPageName(String nextPageName) {
        this.nextPageName = nextPageName;
    }

    @Override
    public String toString() {
        return sessionId + "|" + startTime + "|" + lastTime + "|" + currentPageName + "|" + nextPageName;
    }
}

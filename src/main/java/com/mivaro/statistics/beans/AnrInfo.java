package com.mivaro.statistics.beans;

/**
 * One ANR: when it happened and its report, whose first line names it.
 */
public class AnrInfo {

    private final String time;
    private final String content;

    public AnrInfo(String time, String content) {
        this.time = time;
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return time + "|" + content;
    }
}

package com.mivaro.statistics.beans;

/**
 * The trace ("time@url") of the last visit of one page class.
 */
public class PageTrace {

    private String name;
    private String trace;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}

package com.mivaro.statistics.config;

/**
 * The process the agent runs in: package, pid and process name.
 */
public class ProcessInfo {

    private String packageName;
    private int pid;
    private String processName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}

package com.mivaro.statistics.beans;

/**
 * One crash record: time, message and stack of the crash with the state of the app and device at
 * that moment (page trace, run time, CPU, memory, location, storage, battery, user log).
 */
public class CrashInfo {

    private String crashTime = "";
    private String crashMessage = "";
    private String crashStack = "";
    private String pageTrace = "";
    private String lastPage = "";
    private String sessionTime = "";
    private String runTime = "";
    private String cpuRate = "";
    private String addressInfo = "";
    private String memoryUsage = "";
    private String perfInfo = "";
    private String orientation = "";
    private String addressCode = "";
    private String freeSpace = "";
    private String batteryLevel = "";
    private String charging = "";
    private String userLog = "";
    private String previousVersion = "";

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime == null ? "" : crashTime;
    }

    public void setCrashMessage(String crashMessage) {
        this.crashMessage = crashMessage == null ? "" : crashMessage;
    }

    public void setCrashStack(String crashStack) {
        this.crashStack = crashStack == null ? "" : crashStack;
    }

    public void setPageTrace(String pageTrace) {
        this.pageTrace = pageTrace == null ? "" : pageTrace;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage == null ? "" : lastPage;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime == null ? "" : sessionTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime == null ? "" : runTime;
    }

    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate == null ? "" : cpuRate;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo == null ? "" : addressInfo;
    }

    public void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage == null ? "" : memoryUsage;
    }

    public void setPerfInfo(String perfInfo) {
        this.perfInfo = perfInfo == null ? "" : perfInfo;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation == null ? "" : orientation;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode == null ? "" : addressCode;
    }

    public void setFreeSpace(String freeSpace) {
        this.freeSpace = freeSpace == null ? "" : freeSpace;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel == null ? "" : batteryLevel;
    }

    public void setCharging(String charging) {
        this.charging = charging == null ? "" : charging;
    }

    public void setUserLog(String userLog) {
        this.userLog = userLog == null ? "" : userLog;
    }

    public void setPreviousVersion(String previousVersion) {
        this.previousVersion = previousVersion == null ? "" : previousVersion;
    }

    @Override
    public String toString() {
        return crashTime + "|" + crashMessage + "|" + crashStack + "|" + pageTrace + "|" + lastPage + "|" + sessionTime
                + "|" + runTime + "|" + cpuRate + "|" + addressInfo + "|" + memoryUsage + "|" + perfInfo + "|" + orientation
                + "|" + addressCode + "|" + freeSpace + "|" + batteryLevel + "|" + charging + "|" + userLog + "|"
                + previousVersion;
    }
}

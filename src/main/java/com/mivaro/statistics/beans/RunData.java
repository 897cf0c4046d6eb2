package com.mivaro.statistics.beans;

/**
 * The run record of a session: start and end of the sample, session start, run time and the
 * averaged metrics (system and app CPU %, memory use, location).
 */
public class RunData {

    /** CPU, memory and location of one sample or their averages. */
    public static class Metrics {

        private float systemCpu;
        private float appCpu;
        private float memoryRate;
        private String location = "";

        public float getSystemCpu() {
            return systemCpu;
        }

        public void setSystemCpu(float systemCpu) {
            this.systemCpu = systemCpu;
        }

        public float getAppCpu() {
            return appCpu;
        }

        public void setAppCpu(float appCpu) {
            this.appCpu = appCpu;
        }

        public float getMemoryRate() {
            return memoryRate;
        }

        public void setMemoryRate(float memoryRate) {
            this.memoryRate = memoryRate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    private final Metrics metrics = new Metrics();
    private String startTime = "";
    private String endTime = "";
    private String sessionTime = "";

    public Metrics getMetrics() {
        return metrics;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    /** ms from the session start to the end of this record; "" when either is unknown. */
    private String runTime() {
        try {
            return String.valueOf(Long.parseLong(endTime) - Long.parseLong(sessionTime));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Fields by "|"; the fourth is the run time. */
    @Override
    public String toString() {
        return startTime + "|" + endTime + "|" + sessionTime + "|" + runTime() + "|" + metrics.systemCpu + "|"
                + metrics.appCpu + "|" + metrics.memoryRate + "|" + metrics.location;
    }
}

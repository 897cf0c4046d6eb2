package com.mivaro.statistics.beans;

/**
 * What goes with a log upload the app asks for: when, its description and its flags (urgent,
 * asked by the user, compressed).
 */
public class LogUploadInfo {

    private final String time;
    private final String description;
    private final boolean urgent;
    private final boolean manual;
    private final boolean compressed;

    public LogUploadInfo(String time, String description, boolean urgent, boolean manual, boolean compressed) {
        this.time = time;
        this.description = description;
        this.urgent = urgent;
        this.manual = manual;
        this.compressed = compressed;
    }

    @Override
    public String toString() {
        return time + "|" + description + "|" + (urgent ? 1 : 0) + "|" + (manual ? 1 : 0) + "|" + (compressed ? 1 : 0);
    }
}

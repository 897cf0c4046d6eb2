package com.mivaro.statistics.beans;

/**
 * One performance record the app sends (savePerfData): time and its five values.
 */
public class PerfInfo {

    private final String[] values;

    public PerfInfo(String time, String v1, String v2, String v3, String v4, String v5) {
        values = new String[]{time, v1, v2, v3, v4, v5};
    }

    @Override
    public String toString() {
        return android.text.TextUtils.join("|", values);
    }
}

package com.mivaro.statistics.model;

import org.json.JSONObject;

/**
 * A system performance sample (perf_data). Sent as its JSON text.
 */
public class PerfData {

    public final JSONObject data;

    public PerfData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}

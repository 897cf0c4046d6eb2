package com.mivaro.statistics.model;

import org.json.JSONObject;

/**
 * An access record (acs_data). Sent as its JSON text.
 */
public class AcsData {

    public final JSONObject data;

    public AcsData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}

package com.mivaro.statistics.model;

import org.json.JSONObject;

/**
 * A detail record of the collected data. Sent as its JSON text.
 */
public class DetailData {

    public final JSONObject data;

    public DetailData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}

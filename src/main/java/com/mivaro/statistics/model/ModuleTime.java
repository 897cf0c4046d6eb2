package com.mivaro.statistics.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load times of one module of a page (ms): from its start to created, the load, bind, watch-dog,
 * static, visible and interactive steps, with the page and session it belongs to. Found by id.
 */
public class ModuleTime {

    public final String id;
    public String moduleName = "";
    public String pageName = "";
    public long startTime = -1;
    public long createdTime = -1;
    public long willLoadTime = -1;
    public long bindDataTime = -1;
    public long watchDogTime = -1;
    public long staticTime = -1;
    public long willVisibleTime = -1;
    public long willInteractiveTime = -1;
    public long outWillLoadTime = -1;
    public long outDidLoadTime = -1;
    public String reportTime = "";
    public String currentPage = "";
    public String previousPage = "";
    public String sessionId = "";

    public ModuleTime(String id) {
        this.id = id;
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("moduleName", moduleName);
            json.put("pageName", pageName);
            json.put("startTime", startTime);
            json.put("createdTime", createdTime);
            json.put("willLoadTime", willLoadTime);
            json.put("bindDataTime", bindDataTime);
            json.put("watchDogTime", watchDogTime);
            json.put("staticTime", staticTime);
            json.put("willVisibleTime", willVisibleTime);
            json.put("willInteractiveTime", willInteractiveTime);
            json.put("outWillLoadTime", outWillLoadTime);
            json.put("outDidLoadTime", outDidLoadTime);
            json.put("reportTime", reportTime);
            json.put("currentPage", currentPage);
            json.put("previousPage", previousPage);
            json.put("sessionId", sessionId);
        } catch (JSONException ignored) {
            // strings and numbers only
        }
        return json;
    }

    public String describe() {
        try {
            return toJson().toString(2);
        } catch (JSONException e) {
            return toString();
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModuleTime && id != null && id.equals(((ModuleTime) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

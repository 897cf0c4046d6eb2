/*
 * Holds the settings of one event parsed from JSON through fromJson, the only way to create it
 * since the constructor is private. Id, status, type, capacity, rank and the three start/end time
 * windows (overall, PK and awards) are kept as the raw strings the server sends, with no date or
 * number parsing; only the period is read as an int.
 */
package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

public class EventInfo {
    private String id;
    private String eventPicture;
    private String eventStatus;
    private String eventType;
    /**
     * Kept as a string, so callers comparing it with a numeric capacity must convert it
     * themselves.
     */
    private String maxPeopleNumber;
    private String rankNumber;

    private String startTime;
    private String endTime;
    private String pkStartTime;
    private String pkEndTime;
    private String awardsStartTime;
    private String awardsEndTime;
    private int eventPeriod;

    private EventInfo() {
    }

    /**
     * Returns null for a null object. Missing string keys become empty strings and a missing or
     * non-numeric eventPeriod becomes 0, so an empty time string means the server sent no value
     * for it.
     */
    public static EventInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        EventInfo info = new EventInfo();
        info.id = jsonObject.optString("id");
        info.eventPicture = jsonObject.optString("eventPicture");
        info.eventStatus = jsonObject.optString("eventStatus");
        info.eventType = jsonObject.optString("eventType");
        info.maxPeopleNumber = jsonObject.optString("maxPeopleNumber");
        info.rankNumber = jsonObject.optString("rankNumber");

        info.startTime = jsonObject.optString("startTime");
        info.endTime = jsonObject.optString("endTime");
        info.pkStartTime = jsonObject.optString("pkStartTime");
        info.pkEndTime = jsonObject.optString("pkEndTime");
        info.awardsStartTime = jsonObject.optString("awardsStartTime");
        info.awardsEndTime = jsonObject.optString("awardsEndTime");
        info.eventPeriod = jsonObject.optInt("eventPeriod");
        return info;
    }

    public String getEventPicture() {
        return eventPicture;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMaxPeopleNumber() {
        return maxPeopleNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPkStartTime() {
        return pkStartTime;
    }

    public String getPkEndTime() {
        return pkEndTime;
    }

    public String getAwardsStartTime() {
        return awardsStartTime;
    }

    public String getAwardsEndTime() {
        return awardsEndTime;
    }

    public int getEventPeriod() {
        return eventPeriod;
    }
}

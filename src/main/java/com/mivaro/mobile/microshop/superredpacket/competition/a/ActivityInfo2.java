package com.mivaro.mobile.microshop.superredpacket.competition.a;

import org.json.JSONObject;

/**
 * Picture and time configuration of the red-packet race: title, top picture, background colour,
 * rule page, enrol button picture, enrolment and race times and the race status. A null object
 * leaves every value null; absent keys become "".
 */
public class ActivityInfo2 {

    private String title;
    private String topPicUrl;
    private String backgroundColor;
    private String rule;
    private String buttonBgUrl;
    private String enrollStartTime;
    private String enrollEndTime;
    private String racingEndTime;
    private String racingStatus;

    public ActivityInfo2(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        topPicUrl = json.optString("topPicUrl");
        backgroundColor = json.optString("backgroundColor");
        rule = json.optString("rule");
        buttonBgUrl = json.optString("buttonBgUrl");
        enrollStartTime = json.optString("enrollStartTime");
        enrollEndTime = json.optString("enrollEndTime");
        racingEndTime = json.optString("racingEndTime");
        racingStatus = json.optString("racingStatus");
    }

    public String getTitle() {
        return title;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getRule() {
        return rule;
    }

    public String getButtonBgUrl() {
        return buttonBgUrl;
    }

    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public String getRacingEndTime() {
        return racingEndTime;
    }

    public String getRacingStatus() {
        return racingStatus;
    }
}

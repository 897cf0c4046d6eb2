/*
 * Reads the reward flag and the enrollment-picture flag of an activity from a JSON object into a
 * holder with getters.
 */
package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

/**
 * 活动的奖励与报名照片标记
 */

public class ActivityFlags {
    private static int counter = 0;
    private boolean hasReward;
    private boolean hasEnrollmentPic;

    /**
     * A null object leaves both flags false, and optBoolean also gives false for a missing key or
     * a value that cannot be read as a boolean.
     */
    public ActivityFlags(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        hasReward = jsonObject.optBoolean("hasReward");
        hasEnrollmentPic = jsonObject.optBoolean("hasEnrollmentPic");
    }

    public boolean getHasReward() {
        return hasReward;
    }

    public boolean getHasEnrollmentPic() {
        return hasEnrollmentPic;
    }
}

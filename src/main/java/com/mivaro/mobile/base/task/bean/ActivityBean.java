/*
 * Holds one activity-type ad entry parsed from JSON, with an optional nested creative. Instances
 * are built only through parse, and the shared EMPTY stands for a blank array entry.
 */
package com.mivaro.mobile.base.task.bean;

import org.json.JSONObject;

public final class ActivityBean {

    /**
     * All fields of EMPTY stay null. AdSlotBean adds this one instance for blank entries, so
     * compare it by identity.
     */
    public static final ActivityBean EMPTY = new ActivityBean();

    private String activityTitle;
    private String activityTime;
    private String commissionRate;
    private String tid;
    private String pid;
    private String sid;
    private String clickUrl;
    private String apsClickUrl;
    private CreativeInfo creative;

    private ActivityBean() {
    }

    public static ActivityBean parse(JSONObject json) {
        ActivityBean promotion = new ActivityBean();
        // optString returns an empty string for a missing key, so parsed beans have non-null text
        // fields, unlike EMPTY.
        promotion.activityTitle = json.optString("activityTitle");
        promotion.activityTime = json.optString("activityTime");
        promotion.commissionRate = json.optString("commissionRate");
        promotion.tid = json.optString("tid");
        promotion.pid = json.optString("pid");
        promotion.sid = json.optString("sid");
        promotion.clickUrl = json.optString("clickUrl");
        promotion.apsClickUrl = json.optString("apsClickUrl");

        // creative stays null when crt is absent or not an object, so getCreative can return null.
        JSONObject jObj = json.optJSONObject("crt");
        if (jObj != null) {
            promotion.creative = CreativeInfo.parse(jObj);
        }
        return promotion;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public CreativeInfo getCreative() {
        return creative;
    }

    public static final class CreativeInfo {

        private String title;
        private String subtitle;
        private String adSrc;
        private String tone;

        private CreativeInfo() {
        }

        /**
         * Package-private, so only code in this package can build creatives; missing keys again
         * become empty strings.
         */
        static CreativeInfo parse(JSONObject json) {
            CreativeInfo creative = new CreativeInfo();
            creative.title = json.optString("title");
            creative.subtitle = json.optString("subtitle");
            creative.adSrc = json.optString("adSrc");
            creative.tone = json.optString("tone");
            return creative;
        }

        public String getAdSrc() {
            return adSrc;
        }
    }
}

/*
 * Holds one parsed ad source from a slot's data array. The shared EMPTY, with all fields null,
 * marks a blank entry that AdSlotBean compares by identity.
 */
package com.mivaro.mobile.base.task.bean;

import org.json.JSONObject;

public final class AdSourceBean {

    public static final AdSourceBean EMPTY = new AdSourceBean();

    private String tid;
    private String sid;
    private String pid;
    private String adSrc;
    private String apsClickUrl;
    private String clickUrl;

    private AdSourceBean() {
    }

    /**
     * Missing keys become empty strings through optString.
     */
    public static AdSourceBean parse(JSONObject json) {
        AdSourceBean adsSource = new AdSourceBean();
        adsSource.tid = json.optString("tid");
        adsSource.sid = json.optString("sid");
        adsSource.pid = json.optString("pid");
        adsSource.adSrc = json.optString("adSrc");
        adsSource.apsClickUrl = json.optString("apsClickUrl");
        adsSource.clickUrl = json.optString("clickUrl");
        return adsSource;
    }

    /**
     * The ad id is the pid value from the JSON.
     */
    public String getAdId() {
        return pid;
    }

    public String getImgUrl() {
        return adSrc;
    }

    public String getApsUrl() {
        return apsClickUrl;
    }

    public String getUrl() {
        return clickUrl;
    }
}

/*
 * Holds one parsed ad word entry from a slot's data array. parse fills every field with optString,
 * so missing keys give empty strings, while EMPTY keeps all fields null.
 */
package com.mivaro.mobile.base.task.bean;

import org.json.JSONObject;

public final class AdWordBean {

    /**
     * AdSlotBean adds this single instance for every blank entry, so identity tells a placeholder
     * apart from a parsed entry.
     */
    public static final AdWordBean EMPTY = new AdWordBean();

    private String tid;
    private String sid;
    private String pid;
    private String pos;
    private String adWord;
    private String clickUrl;
    private String apsClickUrl;

    private AdWordBean() {
    }

    public static AdWordBean parse(JSONObject json) {
        AdWordBean adWords = new AdWordBean();
        adWords.tid = json.optString("tid");
        adWords.sid = json.optString("sid");
        adWords.pid = json.optString("pid");
        adWords.pos = json.optString("pos");
        adWords.adWord = json.optString("adWord");
        adWords.clickUrl = json.optString("clickUrl");
        adWords.apsClickUrl = json.optString("apsClickUrl");
        return adWords;
    }

    public String getPid() {
        return pid;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }
}

/*
 * Holds one message's detail as parsed from a JSON object. Every field, canShare included, is kept
 * as a string.
 */
package com.mivaro.mobile.microshop.message.bean;

import org.json.JSONObject;

public class UnionMessageDetail {

    private String title;
    private String type;
    private String context;
    private String canShare;
    private String createDate;

    /**
     * Returns null for a null object. Otherwise each field is read with optString, so a missing
     * key yields an empty string rather than null, and no field is required.
     */
    public static UnionMessageDetail parseUnionMessageDetail(JSONObject object) {
        if (object == null)
            return null;

        UnionMessageDetail meta = new UnionMessageDetail();
        meta.setTitle(object.optString("title"));
        meta.setType(object.optString("type"));
        meta.setCanShare(object.optString("canShare"));
        meta.setContext(object.optString("context"));
        meta.setCreateDate(object.optString("createDate"));

        return meta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCanShare() {
        return canShare;
    }

    public void setCanShare(String canShare) {
        this.canShare = canShare;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

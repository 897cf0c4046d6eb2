package com.mivaro.mobile.microshop.popularize.bean;

import org.json.JSONObject;

/**
 * Share data of the user's selection (my selected goods), read from the data object of the
 * selection share request. It carries no activity, so the activity type and URL are null.
 */
public class XPCreateShareBean extends ToShareInfoAbs {

    private String id;
    private String img;
    private String topic;
    private String shareUrl;
    private String spQrCode;
    private String qrFlag;

    /**
     * Keys that are missing from the JSON become empty strings.
     */
    public XPCreateShareBean(JSONObject data) {
        if (data == null) {
            return;
        }
        id = data.optString("id");
        img = data.optString("img");
        topic = data.optString("topic");
        shareUrl = data.optString("shareUrl");
        spQrCode = data.optString("spQrCode");
        qrFlag = data.optString("qrFlag");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getSpQrCode() {
        return spQrCode;
    }

    @Override
    public String getQrFlag() {
        return qrFlag;
    }

    @Override
    public String getActivityUrl() {
        return null;
    }

    @Override
    public String getActivityType() {
        return null;
    }
}

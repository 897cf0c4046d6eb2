/*
 * Holds the share details of an activity, read once from a JSON object in the constructor and
 * exposed through the share-info getters it overrides. Image, topic and activity type can be
 * replaced afterwards through setters, while the other fields keep their constructor values.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import org.json.JSONObject;

public class ActionCreateShareBean extends ToShareInfoAbs{
    private String activityId;
    private String img;  // 活动图片
    private String topic; // 活动标题
    private String shareUrl; // 链接
    private String spQrCode;// 二维码
    private String qrFlag; // 是否生成二维码
    private String activityUrl; // 活动链接

    private String activityType; //活动类型

    /**
     * A null root leaves every field null. A non-null root copies each key, and a key that is
     * absent becomes an empty string rather than null.
     */
    public ActionCreateShareBean(JSONObject root) {
        if (root == null) {
            return;
        }
        activityId = root.optString("activityId");
        img = root.optString("img");
        topic = root.optString("topic");
        shareUrl = root.optString("shareUrl");
        spQrCode = root.optString("spQrCode");
        qrFlag = root.optString("qrFlag");
        activityUrl = root.optString("activityUrl");
        activityType = root.optString("activityType");
    }

    public String getActivityId() {
        return activityId;
    }

    @Override
    public String getId() {
        return activityId;
    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getTopic() {
        return topic;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setTopic(String topic) {
        this.topic = topic;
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
        return activityUrl;
    }

    @Override
    public String getActivityType() {
        return activityType;
    }
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}

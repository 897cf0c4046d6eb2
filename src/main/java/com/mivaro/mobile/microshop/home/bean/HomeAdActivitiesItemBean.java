package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.base.task.bean.ActivityBean;

import org.json.JSONObject;

/**
 * One entry of the home marketing activities: either an activity of the marketing helper (topic,
 * picture, link, period and commission rate), an advert from the CPM list (ad) or an advert from
 * an ad slot (ad2), which carry the advert's click-report URL and time instead of a period.
 */
public class HomeAdActivitiesItemBean extends BaseBean {

    private String activityId;
    private String topic;
    private String img;
    private String url;
    private String startDate;
    private String endDate;
    private String adDate;
    private String commissionRate;
    private String adApsUrl;
    private String adId;
    private String impressionId;
    private boolean ad;
    private boolean ad2;

    public HomeAdActivitiesItemBean() {
    }

    /**
     * An activity of the marketing helper.
     */
    public HomeAdActivitiesItemBean(JSONObject json) {
        if (json == null) {
            return;
        }
        activityId = json.optString("activityId");
        topic = json.optString("topic");
        img = json.optString("img");
        url = json.optString("url");
        startDate = json.optString("startDate");
        endDate = json.optString("endDate");
        commissionRate = json.optString("commissionRate");
    }

    /**
     * An advert of the CPM list (type 2): title, time, commission rate, links, pid and the first
     * creative's picture. A null object gives an empty advert.
     */
    public HomeAdActivitiesItemBean(JSONObject json, int type) {
        ad = true;
        if (json == null) {
            return;
        }
        topic = json.optString("activityTitle");
        adDate = json.optString("activityTime");
        commissionRate = json.optString("commissionRate");
        url = json.optString("clickUrl");
        adApsUrl = json.optString("apsClickUrl");
        adId = json.optString("pid");
        org.json.JSONArray creatives = json.optJSONArray("crts");
        JSONObject creative = creatives == null ? null : creatives.optJSONObject(0);
        if (creative != null) {
            img = creative.optString("adSrc");
        }
    }

    /**
     * An advert of an ad slot, as the slot request delivered it.
     */
    public static HomeAdActivitiesItemBean transferToThis(ActivityBean bean, String impressionId) {
        HomeAdActivitiesItemBean item = new HomeAdActivitiesItemBean();
        item.ad2 = true;
        item.topic = bean.getActivityTitle();
        item.adDate = bean.getActivityTime();
        item.commissionRate = bean.getCommissionRate();
        item.url = bean.getClickUrl();
        item.adApsUrl = bean.getApsClickUrl();
        if (bean.getCreative() != null) {
            item.img = bean.getCreative().getAdSrc();
        }
        item.impressionId = impressionId;
        return item;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getAdApsUrl() {
        return adApsUrl;
    }

    public void setAdApsUrl(String adApsUrl) {
        this.adApsUrl = adApsUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isAd2() {
        return ad2;
    }

    public void setAd2(boolean ad2) {
        this.ad2 = ad2;
    }
}

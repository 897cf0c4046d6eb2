/*
 * Parses a pop-up advertisement entry from a JSON object into seven string fields and an optional
 * nested commodity. Each string is read with optString, so a missing key leaves an empty string
 * rather than null. The nested "commodity" object, when present, is handed to
 * AdvertisementCommodityBean's one-argument constructor, which runs its default parsing mode.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class AdvertisementBean implements Serializable {
    private String popType;
    private String custLevel;
    private String popStyle;
    private String popImageUrl;
    private String popPlanTitle;
    private String activityUrl;
    private String popId;
    /**
     * Package-private and stays null when the JSON has no "commodity" object, so callers must
     * null-check getCommodityBean.
     */
    AdvertisementCommodityBean commodityBean;


    /**
     * The argument must be non-null, since the first optString call dereferences it without a
     * check.
     */
    public AdvertisementBean(JSONObject object) {
        this.popType = object.optString("popType");
        this.custLevel = object.optString("custLevel");
        this.popStyle = object.optString("popStyle");
        this.popImageUrl = object.optString("popImageUrl");
        this.popPlanTitle = object.optString("popPlanTitle");
        this.activityUrl = object.optString("activityUrl");
        this.popId = object.optString("popId");
        // optJSONObject gives null both for a missing key and for a value that is not an object,
        // and either way the commodity is skipped. The single-argument constructor reads the
        // commission price from "noConponCommision", not "commissionPrice".
        JSONObject commodity = object.optJSONObject("commodity");
        if (commodity != null) {
            this.commodityBean = new AdvertisementCommodityBean(commodity);
        }
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public String getCustLevel() {
        return custLevel;
    }

    public void setCustLevel(String custLevel) {
        this.custLevel = custLevel;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getPopImageUrl() {
        return popImageUrl;
    }

    public void setPopImageUrl(String popImageUrl) {
        this.popImageUrl = popImageUrl;
    }

    public String getPopPlanTitle() {
        return popPlanTitle;
    }

    public void setPopPlanTitle(String popPlanTitle) {
        this.popPlanTitle = popPlanTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public AdvertisementCommodityBean getCommodityBean() {
        return commodityBean;
    }

    public void setCommodityBean(AdvertisementCommodityBean commodityBean) {
        this.commodityBean = commodityBean;
    }
}

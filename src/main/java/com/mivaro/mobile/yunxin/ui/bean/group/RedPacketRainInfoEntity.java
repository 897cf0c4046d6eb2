package com.mivaro.mobile.yunxin.ui.bean.group;

import java.io.Serializable;

public class RedPacketRainInfoEntity implements Serializable {
    private String activityCode;
    private String dealType;
    private String groupId;
    private String preheatStartTime;
    private String startTime;
    private String timePeriodCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getDealType() {
        return dealType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPreheatStartTime() {
        return preheatStartTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimePeriodCode() {
        return timePeriodCode;
    }

    public void setTimePeriodCode(String timePeriodCode) {
        this.timePeriodCode = timePeriodCode;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public void setPreheatStartTime(String preheatStartTime) {
        this.preheatStartTime = preheatStartTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}

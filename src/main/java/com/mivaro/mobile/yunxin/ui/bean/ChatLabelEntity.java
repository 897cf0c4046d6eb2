package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ChatLabelEntity implements Serializable {
    private String actionCode;
    private String actionParams;
    private int labelAttr;
    private String labels;
    private String robotEvent;
    private String actionType;
    private String buryPointValue;
    private String channelId;
    private String userId;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public int getLabelAttr() {
        return labelAttr;
    }

    public void setLabelAttr(int labelAttr) {
        this.labelAttr = labelAttr;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getRobotEvent() {
        return robotEvent;
    }

    public void setRobotEvent(String robotEvent) {
        this.robotEvent = robotEvent;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBuryPointValue() {
        return buryPointValue;
    }

    public void setBuryPointValue(String buryPointValue) {
        this.buryPointValue = buryPointValue;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class SubscribeChildHomeMenuEntity implements Serializable {
    private String actionParam;
    private String actionType;
    private String name;
    private String url;

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

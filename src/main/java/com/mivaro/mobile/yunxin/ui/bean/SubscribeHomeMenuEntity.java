package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeHomeMenuEntity implements Serializable {
    private String actionParam;
    private String actionType;
    private String name;
    private List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList;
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

    public List<SubscribeChildHomeMenuEntity> getSubscribeChildHomeMenuEntityList() {
        return subscribeChildHomeMenuEntityList;
    }

    public void setSubscribeChildHomeMenuEntityList(List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList) {
        this.subscribeChildHomeMenuEntityList = subscribeChildHomeMenuEntityList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

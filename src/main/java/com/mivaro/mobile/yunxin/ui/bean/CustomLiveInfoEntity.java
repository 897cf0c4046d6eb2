package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class CustomLiveInfoEntity implements Serializable {
    private String coverUrl;
    private String linkUrl;
    private String mockCount;
    private String nickName;
    private String onlineFlag;
    private String title;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMockCount() {
        return mockCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnlineFlag() {
        return onlineFlag;
    }

    public String getTitle() {
        return title;
    }
}

package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ChannelItemEntity implements Serializable {
    private String blockCode;
    private String channelId;
    private String channelName;
    private String elementCode;
    private String navLogo;
    private String navModel;
    private String navOpenSelect;
    private String navServerCode;
    private String navServiceCode;
    private String pageCode;
    private String specialBizCode;

    public String getBlockCode() {
        return blockCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getElementCode() {
        return elementCode;
    }

    public String getNavLogo() {
        return navLogo;
    }

    public String getNavModel() {
        return navModel;
    }

    public String getNavOpenSelect() {
        return navOpenSelect;
    }

    public String getNavServerCode() {
        return navServerCode;
    }

    public String getNavServiceCode() {
        return navServiceCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getSpecialBizCode() {
        return specialBizCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}

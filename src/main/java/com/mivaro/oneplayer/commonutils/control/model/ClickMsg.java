package com.mivaro.oneplayer.commonutils.control.model;

/**
 * An ad click: target url, click type, whether it is a deep link, and the ad clicked.
 */
public class ClickMsg {

    private String url;
    private int clickType;
    private boolean deepLink;
    private OutAdInfo adInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public OutAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(OutAdInfo adInfo) {
        this.adInfo = adInfo;
    }

}

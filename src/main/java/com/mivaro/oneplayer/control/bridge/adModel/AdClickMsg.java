package com.mivaro.oneplayer.control.bridge.adModel;

/**
 * An ad click as the app receives it.
 */
public class AdClickMsg {

    private String url;
    private int clickType;
    private boolean deepLink;
    private com.mivaro.oneplayer.commonutils.control.model.OutAdInfo adInfo;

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

    public com.mivaro.oneplayer.commonutils.control.model.OutAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(com.mivaro.oneplayer.commonutils.control.model.OutAdInfo adInfo) {
        this.adInfo = adInfo;
    }

}

package com.mivaro.mobile.mp.sloader;

import android.os.Bundle;

/**
 * What a mini-program page tells its modules about itself: app id, start path, extra data,
 * current page id and version.
 */
public class SMPInfo {
    private String appId;
    private String path;
    private Bundle extraData;
    private String currentPageId;
    private String version;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

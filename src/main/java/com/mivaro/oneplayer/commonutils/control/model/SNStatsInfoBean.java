package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Statistics context the app hands the player for its reports.
 */
public class SNStatsInfoBean {

    private String userName;
    private String vvid;
    private String pageName;
    private String appVersion;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVvid() {
        return vvid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

}

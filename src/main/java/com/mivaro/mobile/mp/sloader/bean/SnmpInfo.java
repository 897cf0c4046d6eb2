/*
 * Holds the details of one mini-program package, read from a JSON response: display name, icon
 * URL, version, download URL and MD5 checksum. The download task reads the version, download URL,
 * checksum and icon URL to decide whether to fetch the package and where from.
 */
package com.mivaro.mobile.mp.sloader.bean;

import com.mivaro.mobile.mp.sloader.utils.JsonUtil;

import org.json.JSONObject;

/**
 * @Desc: 小程序相关信息，如名称，icon，包的url地址，包的md5，版本等
 */

public class SnmpInfo {
    /**
     * Not read from the JSON, so it stays null until setAppid is called.
     */
    private String appid ;
    private String name;
    private String iconUrl;
    private String version;
    private String ossUrl;
    private String md5code;

    /**
     * Each field is looked up under a key that matches its own name.
     */
    public SnmpInfo(JSONObject responseObj) {
        this.name = JsonUtil.optString(responseObj, "name");
        this.iconUrl = JsonUtil.optString(responseObj, "iconUrl");
        this.version = JsonUtil.optString(responseObj, "version");
        this.ossUrl = JsonUtil.optString(responseObj, "ossUrl");
        this.md5code = JsonUtil.optString(responseObj, "md5code");
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public String getMd5code() {
        return md5code;
    }

    @Override
    public String toString() {
        return "SnmpInfo{" +
                "appid='" + appid + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", version='" + version + '\'' +
                ", ossUrl='" + ossUrl + '\'' +
                ", md5code='" + md5code + '\'' +
                '}';
    }
}

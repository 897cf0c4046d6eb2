/*
 * Holds the descriptive fields of a loadable package read from a JSON object: name, icon URL,
 * version, download URL and MD5 checksum. Values are fixed in the constructor, and only appid can
 * change afterwards.
 */
package com.mivaro.mobile.mp.loader.model;

import org.json.JSONObject;

public class SnmpInfoModel {
    private String appid;
    private String name;
    private String iconUrl;
    private String version;
    private String ossUrl;
    private String md5code;


    /**
     * A null json is replaced by an empty object, so each field gets optString's empty-string
     * default rather than null. appid is not read here and stays null until setAppid is called.
     */
    public SnmpInfoModel(JSONObject json){
        if (json == null) {
            json = new JSONObject();
        }
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
        version = json.optString("version");
        ossUrl = json.optString("ossUrl");
        md5code = json.optString("md5code");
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
        return "SnmpInfoModel{" +
                "appid='" + appid + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", version='" + version + '\'' +
                ", ossUrl='" + ossUrl + '\'' +
                ", md5code='" + md5code + '\'' +
                '}';
    }
}

package com.mivaro.mobile.epa.oss.bean;

import org.json.JSONObject;

/**
 * Where and how to upload one file: the upload url, the object's file name and the grant (token,
 * its expiry and the server time it was made at).
 */
public class UploadConfigBean {

    public String url;
    public String fileName;
    public String outTime;
    public String token;
    public String currentTime;

    public UploadConfigBean(JSONObject json) {
        url = json.optString("url");
        fileName = json.optString("fileName");
        outTime = json.optString("outTime");
        token = json.optString("token");
        currentTime = json.optString("currentTime");
    }
}

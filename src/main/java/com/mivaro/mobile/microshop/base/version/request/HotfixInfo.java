/*
 * Pulls the hotfix download address, version, signature and status out of the nested "hotfixData"
 * object of an update reply.
 */
package com.mivaro.mobile.microshop.base.version.request;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 热修复信息：下载地址、版本以及签名
 */
public class HotfixInfo {

    public static boolean enabled;

    private String fileAddr;
    private String fileVersion;
    private String sign;
    private int status;

    public HotfixInfo(JSONObject data) {
        // If data is null, lacks "hotfixData", or holds a non-object there, every string stays
        // null and status stays 0.
        if (data != null && data.has("hotfixData")) {
            JSONObject object = data.optJSONObject("hotfixData");
            if (null != object) {
                fileAddr = object.optString("fileaddr");
                fileVersion = object.optString("fileversion");
                sign = object.optString("sign");
                status = object.optInt("status");
            }
        }
    }

    public String getFileAddr() {
        return fileAddr;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns true when the version, address or signature is null or empty, so a reply without
     * hotfixData always reports incomplete. The status value plays no part in this check.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(fileVersion) || TextUtils.isEmpty(fileAddr) || TextUtils.isEmpty(sign);
    }
}

/*
 * Carries the client-package part of an update-check reply. The JSON constructor copies each field
 * from its lower-case key with optString, so missing keys become empty strings rather than null,
 * and it parses "packnversion" into an int. The no-argument constructor leaves those fields null
 * and packNVersion at 0. The package name and label start from fixed defaults that the JSON never
 * overrides; only their setters change them.
 */
package com.mivaro.mobile.microshop.base.version.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class ClientPackInfo {

    private String packType;
    private String appPackage = "com.mivaro.mobile.microshop"; //包名
    private String appLabel = "示例商城"; // 渠道包label
    private String packId; // 渠道包ID
    private String switchType; // 开关
    private String packVersion; // 渠道包版本号
    private String remark; // 更新信息
    private String resourceAddr; // 包下载地址
    private String times;
    private String sign;
    private String currentTime;  // 服务器当前时间
    private String dayTimes;  //请求次数
    private int packNVersion; //渠道包融合版本

    public ClientPackInfo() {
    }

    public ClientPackInfo(JSONObject responseObj) {
        // A null object leaves every parsed field null and packNVersion at 0, the same state as
        // the no-argument constructor.
        if (responseObj != null) {
            packType = responseObj.optString("packtype");
            packId = responseObj.optString("packid");
            packVersion = responseObj.optString("packversion");
            remark = responseObj.optString("remark");
            // The download address is read from the "resourceaddrall" key.
            resourceAddr = responseObj.optString("resourceaddrall");
            switchType = responseObj.optString("switchtype");
            times = responseObj.optString("times");
            sign = responseObj.optString("sign");
            currentTime = responseObj.optString("currentTime");
            dayTimes = responseObj.optString("daytimes");
            String naringtains = responseObj.optString("packnversion");
            try {
                // An empty or missing value skips parsing and keeps packNVersion at 0.
                if (!TextUtils.isEmpty(naringtains)) {
                    // "25" gives 25. A non-numeric value such as "1.2", or one outside int range,
                    // makes Integer.valueOf throw NumberFormatException, which is logged and
                    // leaves packNVersion at 0.
                    packNVersion = Integer.valueOf(naringtains);
                }
            } catch (Exception e) {
                SuningLog.e(this, e);
            }
        }
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public String getPackVersion() {
        return packVersion;
    }

    public void setPackVersion(String packVersion) {
        this.packVersion = packVersion;
    }

    public String getResourceAddr() {
        return resourceAddr;
    }

    public void setResourceAddr(String resourceAddr) {
        this.resourceAddr = resourceAddr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPackNVersion() {
        return packNVersion;
    }

    /**
     * Of the server-only values, sign has a setter, but times, currentTime and dayTimes can only
     * be read.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPackNVersion(int packNVersion) {
        this.packNVersion = packNVersion;
    }

    public String getTimes() {
        return times;
    }

    public String getSign() {
        return sign;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDayTimes() {
        return dayTimes;
    }
}

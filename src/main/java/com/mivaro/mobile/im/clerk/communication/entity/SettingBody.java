/*
 * Plain holder for device and notification settings, sent as the update part of
 * UploadDeviceInfoIQBody. It has flags for details, note, verify and logout, plus device version,
 * type and id, app code and certificate type. Every field is a String, flags included, and each
 * stays null until its setter runs; the class has no JSON method of its own.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

public class SettingBody {

    /**
     * Flags are kept as strings, not booleans, and no setter checks the value it is given.
     */
    private String isDetails;
    private String isNote;
    private String isVerify;
    private String deviceVersion;
    private String deviceType;
    private String deviceId;
    private String isLogout;
    private String appcode;
    private String certType;

    public String getAppcode() {
        return appcode;
    }

    public String getCertType() {
        return certType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getIsDetails() {
        return isDetails;
    }

    public String getIsLogout() {
        return isLogout;
    }

    public String getIsNote() {
        return isNote;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setIsDetails(String isDetails) {
        this.isDetails = isDetails;
    }

    public void setIsLogout(String isLogout) {
        this.isLogout = isLogout;
    }

    public void setIsNote(String isNote) {
        this.isNote = isNote;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

}

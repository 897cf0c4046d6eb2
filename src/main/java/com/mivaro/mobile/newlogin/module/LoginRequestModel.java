/*
 * Collects the inputs for a login call through chainable setters that each return this, and
 * exposes them through plain getters. Nothing is checked when a field is set, and isOk is the only
 * validation. Callers therefore build the model fully before asking whether it can be sent.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;

public class LoginRequestModel {
    private String loginName;
    private String password;
    private String mVersion;
    /**
     * Either this field or password is enough to satisfy isOk; the model never derives one from
     * the other.
     */
    private String encrypedPassword;
    private String appVersion;
    private LocationService mLocation;
    private Risk mRisk;
    private String encryptedName;
    private String loginChannel;
    private String mLoginTheme;

    public LoginRequestModel setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public LoginRequestModel setmVersion(String mVersion) {
        this.mVersion = mVersion;
        return this;
    }

    public LoginRequestModel setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginRequestModel setEncrypedPassword(String encrypedPassword) {
        this.encrypedPassword = encrypedPassword;
        return this;
    }

    public LoginRequestModel setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public LoginRequestModel setmLocation(LocationService mLocation) {
        this.mLocation = mLocation;
        return this;
    }

    public LoginRequestModel setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
        return this;
    }

    public LoginRequestModel setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
        return this;
    }

    public LoginRequestModel setmLoginTheme(String mLoginTheme) {
        this.mLoginTheme = mLoginTheme;
        return this;
    }

    /**
     * Stores a Risk that pairs a challenge type with its value; isOk does not look at it.
     */
    public LoginRequestModel setmRisk(Risk mRisk) {
        this.mRisk = mRisk;
        return this;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getmVersion() {
        return mVersion;
    }

    public String getEncryptedName() {
        return encryptedName;
    }

    public String getPassword() {
        return password;
    }

    public String getEncrypedPassword() {
        return encrypedPassword;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public LocationService getmLocation() {
        return mLocation;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public String getmLoginTheme() {
        return mLoginTheme;
    }

    public Risk getmRisk() {
        return mRisk;
    }

    /**
     * Needs a non-empty login name plus at least one of the plain or encrypted passwords, and
     * TextUtils.isEmpty treats null and "" alike. Example: name "a", password null and encrypted
     * "x" give true, while name "" gives false whatever the passwords hold.
     */
    public boolean isOk() {
        return !TextUtils.isEmpty(getLoginName()) && (!TextUtils.isEmpty(getPassword()) || !TextUtils.isEmpty(getEncrypedPassword()));
    }
}

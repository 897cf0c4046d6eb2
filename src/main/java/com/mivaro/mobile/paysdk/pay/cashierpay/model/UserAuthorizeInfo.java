package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class UserAuthorizeInfo implements Parcelable {

    private String locationInfo;
    private String deviceInfo;
    private String appListInfo;
    private String maxPopUpTimes;
    private String authorizeInfoTitle;
    private String authorizeInfoContent;

    public UserAuthorizeInfo() {
    }

    protected UserAuthorizeInfo(Parcel in) {
        locationInfo = in.readString();
        deviceInfo = in.readString();
        appListInfo = in.readString();
        maxPopUpTimes = in.readString();
        authorizeInfoTitle = in.readString();
        authorizeInfoContent = in.readString();
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getAppListInfo() {
        return appListInfo;
    }

    public void setAppListInfo(String appListInfo) {
        this.appListInfo = appListInfo;
    }

    public String getMaxPopUpTimes() {
        return maxPopUpTimes;
    }

    public void setMaxPopUpTimes(String maxPopUpTimes) {
        this.maxPopUpTimes = maxPopUpTimes;
    }

    public String getAuthorizeInfoTitle() {
        return authorizeInfoTitle;
    }

    public void setAuthorizeInfoTitle(String authorizeInfoTitle) {
        this.authorizeInfoTitle = authorizeInfoTitle;
    }

    public String getAuthorizeInfoContent() {
        return authorizeInfoContent;
    }

    public void setAuthorizeInfoContent(String authorizeInfoContent) {
        this.authorizeInfoContent = authorizeInfoContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationInfo);
        dest.writeString(deviceInfo);
        dest.writeString(appListInfo);
        dest.writeString(maxPopUpTimes);
        dest.writeString(authorizeInfoTitle);
        dest.writeString(authorizeInfoContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserAuthorizeInfo> CREATOR = new Creator<UserAuthorizeInfo>() {
        @Override
        public UserAuthorizeInfo createFromParcel(Parcel in) {
            return new UserAuthorizeInfo(in);
        }

        @Override
        public UserAuthorizeInfo[] newArray(int size) {
            return new UserAuthorizeInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class ProtocolInfo implements Parcelable {

    private String protocolTitle;
    private String userStatus;
    private String protocolProCopy;
    private String protocolLink;

    public ProtocolInfo() {
    }

    protected ProtocolInfo(Parcel in) {
        protocolTitle = in.readString();
        userStatus = in.readString();
        protocolProCopy = in.readString();
        protocolLink = in.readString();
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getProtocolProCopy() {
        return protocolProCopy;
    }

    public void setProtocolProCopy(String protocolProCopy) {
        this.protocolProCopy = protocolProCopy;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public void setProtocolLink(String protocolLink) {
        this.protocolLink = protocolLink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(protocolTitle);
        dest.writeString(userStatus);
        dest.writeString(protocolProCopy);
        dest.writeString(protocolLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProtocolInfo> CREATOR = new Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel in) {
            return new ProtocolInfo(in);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };
}

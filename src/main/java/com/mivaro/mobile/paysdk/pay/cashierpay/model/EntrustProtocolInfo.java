package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class EntrustProtocolInfo implements Parcelable {

    private String dealName;
    private String dealURL;

    public EntrustProtocolInfo() {
    }

    protected EntrustProtocolInfo(Parcel in) {
        dealName = in.readString();
        dealURL = in.readString();
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getDealURL() {
        return dealURL;
    }

    public void setDealURL(String dealURL) {
        this.dealURL = dealURL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealName);
        dest.writeString(dealURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntrustProtocolInfo> CREATOR = new Creator<EntrustProtocolInfo>() {
        @Override
        public EntrustProtocolInfo createFromParcel(Parcel in) {
            return new EntrustProtocolInfo(in);
        }

        @Override
        public EntrustProtocolInfo[] newArray(int size) {
            return new EntrustProtocolInfo[size];
        }
    };
}

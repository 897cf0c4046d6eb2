package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class DealInfo implements Parcelable {

    private String dealURL;
    private String dealName;

    public DealInfo() {
    }

    protected DealInfo(Parcel in) {
        dealURL = in.readString();
        dealName = in.readString();
    }

    public String getDealURL() {
        return dealURL;
    }

    public void setDealURL(String dealURL) {
        this.dealURL = dealURL;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealURL);
        dest.writeString(dealName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DealInfo> CREATOR = new Creator<DealInfo>() {
        @Override
        public DealInfo createFromParcel(Parcel in) {
            return new DealInfo(in);
        }

        @Override
        public DealInfo[] newArray(int size) {
            return new DealInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class UnfreezeInfo implements Parcelable {

    private String unfreezeUrl;
    private String unfreezeMsg;

    public UnfreezeInfo() {
    }

    protected UnfreezeInfo(Parcel in) {
        unfreezeUrl = in.readString();
        unfreezeMsg = in.readString();
    }

    public String getUnfreezeUrl() {
        return unfreezeUrl;
    }

    public void setUnfreezeUrl(String unfreezeUrl) {
        this.unfreezeUrl = unfreezeUrl;
    }

    public String getUnfreezeMsg() {
        return unfreezeMsg;
    }

    public void setUnfreezeMsg(String unfreezeMsg) {
        this.unfreezeMsg = unfreezeMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unfreezeUrl);
        dest.writeString(unfreezeMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnfreezeInfo> CREATOR = new Creator<UnfreezeInfo>() {
        @Override
        public UnfreezeInfo createFromParcel(Parcel in) {
            return new UnfreezeInfo(in);
        }

        @Override
        public UnfreezeInfo[] newArray(int size) {
            return new UnfreezeInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class LoanProtocol implements Parcelable {

    private String url;

    public LoanProtocol() {
    }

    protected LoanProtocol(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoanProtocol> CREATOR = new Creator<LoanProtocol>() {
        @Override
        public LoanProtocol createFromParcel(Parcel in) {
            return new LoanProtocol(in);
        }

        @Override
        public LoanProtocol[] newArray(int size) {
            return new LoanProtocol[size];
        }
    };
}

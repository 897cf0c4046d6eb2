package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayDisCount implements Parcelable {

    private String activityCode;
    private String salesId;

    public PayDisCount() {
    }

    protected PayDisCount(Parcel in) {
        activityCode = in.readString();
        salesId = in.readString();
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityCode);
        dest.writeString(salesId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayDisCount> CREATOR = new Creator<PayDisCount>() {
        @Override
        public PayDisCount createFromParcel(Parcel in) {
            return new PayDisCount(in);
        }

        @Override
        public PayDisCount[] newArray(int size) {
            return new PayDisCount[size];
        }
    };
}

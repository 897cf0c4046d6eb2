package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class InterestDiscount implements Parcelable {

    private String activityLable;
    private String activityName;

    public InterestDiscount() {
    }

    protected InterestDiscount(Parcel in) {
        activityLable = in.readString();
        activityName = in.readString();
    }

    public String getActivityLable() {
        return activityLable;
    }

    public void setActivityLable(String activityLable) {
        this.activityLable = activityLable;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityLable);
        dest.writeString(activityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InterestDiscount> CREATOR = new Creator<InterestDiscount>() {
        @Override
        public InterestDiscount createFromParcel(Parcel in) {
            return new InterestDiscount(in);
        }

        @Override
        public InterestDiscount[] newArray(int size) {
            return new InterestDiscount[size];
        }
    };
}

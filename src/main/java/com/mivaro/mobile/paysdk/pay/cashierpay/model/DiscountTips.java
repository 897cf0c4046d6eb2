package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class DiscountTips implements Parcelable {

    private String feeLable;
    private String activityDiscount;

    public DiscountTips() {
    }

    protected DiscountTips(Parcel in) {
        feeLable = in.readString();
        activityDiscount = in.readString();
    }

    public String getFeeLable() {
        return feeLable;
    }

    public void setFeeLable(String feeLable) {
        this.feeLable = feeLable;
    }

    public String getActivityDiscount() {
        return activityDiscount;
    }

    public void setActivityDiscount(String activityDiscount) {
        this.activityDiscount = activityDiscount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feeLable);
        dest.writeString(activityDiscount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscountTips> CREATOR = new Creator<DiscountTips>() {
        @Override
        public DiscountTips createFromParcel(Parcel in) {
            return new DiscountTips(in);
        }

        @Override
        public DiscountTips[] newArray(int size) {
            return new DiscountTips[size];
        }
    };
}

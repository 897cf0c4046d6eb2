package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayAddCardSaleInfos implements Parcelable {

    private String activityType;
    private String activityName;
    private String couponLable;

    public PayAddCardSaleInfos() {
    }

    protected PayAddCardSaleInfos(Parcel in) {
        activityType = in.readString();
        activityName = in.readString();
        couponLable = in.readString();
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCouponLable() {
        return couponLable;
    }

    public void setCouponLable(String couponLable) {
        this.couponLable = couponLable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityType);
        dest.writeString(activityName);
        dest.writeString(couponLable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayAddCardSaleInfos> CREATOR = new Creator<PayAddCardSaleInfos>() {
        @Override
        public PayAddCardSaleInfos createFromParcel(Parcel in) {
            return new PayAddCardSaleInfos(in);
        }

        @Override
        public PayAddCardSaleInfos[] newArray(int size) {
            return new PayAddCardSaleInfos[size];
        }
    };
}

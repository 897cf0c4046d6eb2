package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CoupondsSalse implements Parcelable {

    private String couponTypeName;
    private String couponName;
    private String installmentPeriods;

    public CoupondsSalse() {
    }

    protected CoupondsSalse(Parcel in) {
        couponTypeName = in.readString();
        couponName = in.readString();
        installmentPeriods = in.readString();
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getInstallmentPeriods() {
        return installmentPeriods;
    }

    public void setInstallmentPeriods(String installmentPeriods) {
        this.installmentPeriods = installmentPeriods;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponTypeName);
        dest.writeString(couponName);
        dest.writeString(installmentPeriods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoupondsSalse> CREATOR = new Creator<CoupondsSalse>() {
        @Override
        public CoupondsSalse createFromParcel(Parcel in) {
            return new CoupondsSalse(in);
        }

        @Override
        public CoupondsSalse[] newArray(int size) {
            return new CoupondsSalse[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CyclePayFailDetail implements Parcelable {


    public CyclePayFailDetail() {
    }

    protected CyclePayFailDetail(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CyclePayFailDetail> CREATOR = new Creator<CyclePayFailDetail>() {
        @Override
        public CyclePayFailDetail createFromParcel(Parcel in) {
            return new CyclePayFailDetail(in);
        }

        @Override
        public CyclePayFailDetail[] newArray(int size) {
            return new CyclePayFailDetail[size];
        }
    };
}

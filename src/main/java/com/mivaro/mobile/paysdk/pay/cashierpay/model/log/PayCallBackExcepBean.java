package com.mivaro.mobile.paysdk.pay.cashierpay.model.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayCallBackExcepBean implements Parcelable {


    public PayCallBackExcepBean() {
    }

    protected PayCallBackExcepBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayCallBackExcepBean> CREATOR = new Creator<PayCallBackExcepBean>() {
        @Override
        public PayCallBackExcepBean createFromParcel(Parcel in) {
            return new PayCallBackExcepBean(in);
        }

        @Override
        public PayCallBackExcepBean[] newArray(int size) {
            return new PayCallBackExcepBean[size];
        }
    };
}

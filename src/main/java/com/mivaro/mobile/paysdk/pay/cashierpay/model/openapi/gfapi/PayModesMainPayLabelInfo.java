package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesMainPayLabelInfo implements Parcelable {


    public PayModesMainPayLabelInfo() {
    }

    protected PayModesMainPayLabelInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesMainPayLabelInfo> CREATOR = new Creator<PayModesMainPayLabelInfo>() {
        @Override
        public PayModesMainPayLabelInfo createFromParcel(Parcel in) {
            return new PayModesMainPayLabelInfo(in);
        }

        @Override
        public PayModesMainPayLabelInfo[] newArray(int size) {
            return new PayModesMainPayLabelInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickUpdateResponse implements Parcelable {


    public SingleClickUpdateResponse() {
    }

    protected SingleClickUpdateResponse(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickUpdateResponse> CREATOR = new Creator<SingleClickUpdateResponse>() {
        @Override
        public SingleClickUpdateResponse createFromParcel(Parcel in) {
            return new SingleClickUpdateResponse(in);
        }

        @Override
        public SingleClickUpdateResponse[] newArray(int size) {
            return new SingleClickUpdateResponse[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.singleclick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class OpenSingleClickResponse implements Parcelable {


    public OpenSingleClickResponse() {
    }

    protected OpenSingleClickResponse(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenSingleClickResponse> CREATOR = new Creator<OpenSingleClickResponse>() {
        @Override
        public OpenSingleClickResponse createFromParcel(Parcel in) {
            return new OpenSingleClickResponse(in);
        }

        @Override
        public OpenSingleClickResponse[] newArray(int size) {
            return new OpenSingleClickResponse[size];
        }
    };
}

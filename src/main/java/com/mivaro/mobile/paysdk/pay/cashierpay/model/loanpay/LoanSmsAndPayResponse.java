package com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class LoanSmsAndPayResponse implements Parcelable {


    public LoanSmsAndPayResponse() {
    }

    protected LoanSmsAndPayResponse(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoanSmsAndPayResponse> CREATOR = new Creator<LoanSmsAndPayResponse>() {
        @Override
        public LoanSmsAndPayResponse createFromParcel(Parcel in) {
            return new LoanSmsAndPayResponse(in);
        }

        @Override
        public LoanSmsAndPayResponse[] newArray(int size) {
            return new LoanSmsAndPayResponse[size];
        }
    };
}

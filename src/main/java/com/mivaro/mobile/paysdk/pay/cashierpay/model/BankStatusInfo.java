package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class BankStatusInfo implements Parcelable {

    private String bankStatus;
    private String bankStatusTips;

    public BankStatusInfo() {
    }

    protected BankStatusInfo(Parcel in) {
        bankStatus = in.readString();
        bankStatusTips = in.readString();
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public String getBankStatusTips() {
        return bankStatusTips;
    }

    public void setBankStatusTips(String bankStatusTips) {
        this.bankStatusTips = bankStatusTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankStatus);
        dest.writeString(bankStatusTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankStatusInfo> CREATOR = new Creator<BankStatusInfo>() {
        @Override
        public BankStatusInfo createFromParcel(Parcel in) {
            return new BankStatusInfo(in);
        }

        @Override
        public BankStatusInfo[] newArray(int size) {
            return new BankStatusInfo[size];
        }
    };
}

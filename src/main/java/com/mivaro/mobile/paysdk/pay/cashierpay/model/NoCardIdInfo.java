package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardIdInfo implements Parcelable {

    private boolean neededAuth;

    public NoCardIdInfo() {
    }

    protected NoCardIdInfo(Parcel in) {
        neededAuth = in.readByte() != 0;
    }

    public boolean isNeededAuth() {
        return neededAuth;
    }

    public void setNeededAuth(boolean neededAuth) {
        this.neededAuth = neededAuth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (neededAuth ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardIdInfo> CREATOR = new Creator<NoCardIdInfo>() {
        @Override
        public NoCardIdInfo createFromParcel(Parcel in) {
            return new NoCardIdInfo(in);
        }

        @Override
        public NoCardIdInfo[] newArray(int size) {
            return new NoCardIdInfo[size];
        }
    };
}

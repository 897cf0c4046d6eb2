package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class ChannelRandomSales implements Parcelable {

    private boolean isChannelRandomSales;
    private String activityName;

    public ChannelRandomSales() {
    }

    protected ChannelRandomSales(Parcel in) {
        isChannelRandomSales = in.readByte() != 0;
        activityName = in.readString();
    }

    public boolean isIsChannelRandomSales() {
        return isChannelRandomSales;
    }

    public void setIsChannelRandomSales(boolean isChannelRandomSales) {
        this.isChannelRandomSales = isChannelRandomSales;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChannelRandomSales ? 1 : 0));
        dest.writeString(activityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelRandomSales> CREATOR = new Creator<ChannelRandomSales>() {
        @Override
        public ChannelRandomSales createFromParcel(Parcel in) {
            return new ChannelRandomSales(in);
        }

        @Override
        public ChannelRandomSales[] newArray(int size) {
            return new ChannelRandomSales[size];
        }
    };
}

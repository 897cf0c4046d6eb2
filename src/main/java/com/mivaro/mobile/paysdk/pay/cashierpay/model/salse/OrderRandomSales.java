package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class OrderRandomSales implements Parcelable {

    private boolean isOrderRandomSales;
    private String activityName;

    public OrderRandomSales() {
    }

    protected OrderRandomSales(Parcel in) {
        isOrderRandomSales = in.readByte() != 0;
        activityName = in.readString();
    }

    public boolean isIsOrderRandomSales() {
        return isOrderRandomSales;
    }

    public void setIsOrderRandomSales(boolean isOrderRandomSales) {
        this.isOrderRandomSales = isOrderRandomSales;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOrderRandomSales ? 1 : 0));
        dest.writeString(activityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderRandomSales> CREATOR = new Creator<OrderRandomSales>() {
        @Override
        public OrderRandomSales createFromParcel(Parcel in) {
            return new OrderRandomSales(in);
        }

        @Override
        public OrderRandomSales[] newArray(int size) {
            return new OrderRandomSales[size];
        }
    };
}

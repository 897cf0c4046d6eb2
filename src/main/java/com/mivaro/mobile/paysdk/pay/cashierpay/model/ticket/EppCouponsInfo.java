package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class EppCouponsInfo implements Parcelable {

    private ArrayList<VirtualTicketBean> couponsInfo;
    private String totalAmount;

    public EppCouponsInfo() {
    }

    protected EppCouponsInfo(Parcel in) {
        couponsInfo = in.createTypedArrayList(VirtualTicketBean.CREATOR);
        totalAmount = in.readString();
    }

    public ArrayList<VirtualTicketBean> getCouponsInfo() {
        return couponsInfo;
    }

    public void setCouponsInfo(ArrayList<VirtualTicketBean> couponsInfo) {
        this.couponsInfo = couponsInfo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(couponsInfo);
        dest.writeString(totalAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EppCouponsInfo> CREATOR = new Creator<EppCouponsInfo>() {
        @Override
        public EppCouponsInfo createFromParcel(Parcel in) {
            return new EppCouponsInfo(in);
        }

        @Override
        public EppCouponsInfo[] newArray(int size) {
            return new EppCouponsInfo[size];
        }
    };
}

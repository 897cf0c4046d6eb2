package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesPDPResponseBean implements Parcelable {

    private String payLabelCode;
    private PayMoreDetail payMoreDetail;
    private String payTypeId;

    public PayModesPDPResponseBean() {
    }

    protected PayModesPDPResponseBean(Parcel in) {
        payLabelCode = in.readString();
        payMoreDetail = in.readParcelable(PayMoreDetail.class.getClassLoader());
        payTypeId = in.readString();
    }

    public String getPayLabelCode() {
        return payLabelCode;
    }

    public void setPayLabelCode(String payLabelCode) {
        this.payLabelCode = payLabelCode;
    }

    public PayMoreDetail getPayMoreDetail() {
        return payMoreDetail;
    }

    public void setPayMoreDetail(PayMoreDetail payMoreDetail) {
        this.payMoreDetail = payMoreDetail;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payLabelCode);
        dest.writeParcelable(payMoreDetail, flags);
        dest.writeString(payTypeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesPDPResponseBean> CREATOR = new Creator<PayModesPDPResponseBean>() {
        @Override
        public PayModesPDPResponseBean createFromParcel(Parcel in) {
            return new PayModesPDPResponseBean(in);
        }

        @Override
        public PayModesPDPResponseBean[] newArray(int size) {
            return new PayModesPDPResponseBean[size];
        }
    };
}

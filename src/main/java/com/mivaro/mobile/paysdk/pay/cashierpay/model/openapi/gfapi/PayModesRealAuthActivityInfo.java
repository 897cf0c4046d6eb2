package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesRealAuthActivityInfo implements Parcelable {

    private String realAuthCouponUrl;
    private String realAuthFlag;
    private String realAuthCouponDesc;

    public PayModesRealAuthActivityInfo() {
    }

    protected PayModesRealAuthActivityInfo(Parcel in) {
        realAuthCouponUrl = in.readString();
        realAuthFlag = in.readString();
        realAuthCouponDesc = in.readString();
    }

    public String getRealAuthCouponUrl() {
        return realAuthCouponUrl;
    }

    public void setRealAuthCouponUrl(String realAuthCouponUrl) {
        this.realAuthCouponUrl = realAuthCouponUrl;
    }

    public String getRealAuthFlag() {
        return realAuthFlag;
    }

    public void setRealAuthFlag(String realAuthFlag) {
        this.realAuthFlag = realAuthFlag;
    }

    public String getRealAuthCouponDesc() {
        return realAuthCouponDesc;
    }

    public void setRealAuthCouponDesc(String realAuthCouponDesc) {
        this.realAuthCouponDesc = realAuthCouponDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realAuthCouponUrl);
        dest.writeString(realAuthFlag);
        dest.writeString(realAuthCouponDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesRealAuthActivityInfo> CREATOR = new Creator<PayModesRealAuthActivityInfo>() {
        @Override
        public PayModesRealAuthActivityInfo createFromParcel(Parcel in) {
            return new PayModesRealAuthActivityInfo(in);
        }

        @Override
        public PayModesRealAuthActivityInfo[] newArray(int size) {
            return new PayModesRealAuthActivityInfo[size];
        }
    };
}

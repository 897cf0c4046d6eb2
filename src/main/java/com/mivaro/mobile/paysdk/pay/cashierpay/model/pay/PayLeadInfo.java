package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayLeadInfo implements Parcelable {

    private String nineElementGuideUrl;
    private String leadType;

    public PayLeadInfo() {
    }

    protected PayLeadInfo(Parcel in) {
        nineElementGuideUrl = in.readString();
        leadType = in.readString();
    }

    public String getNineElementGuideUrl() {
        return nineElementGuideUrl;
    }

    public void setNineElementGuideUrl(String nineElementGuideUrl) {
        this.nineElementGuideUrl = nineElementGuideUrl;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nineElementGuideUrl);
        dest.writeString(leadType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayLeadInfo> CREATOR = new Creator<PayLeadInfo>() {
        @Override
        public PayLeadInfo createFromParcel(Parcel in) {
            return new PayLeadInfo(in);
        }

        @Override
        public PayLeadInfo[] newArray(int size) {
            return new PayLeadInfo[size];
        }
    };
}

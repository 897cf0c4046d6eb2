package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesPDPOcpsBean implements Parcelable {

    private String ocpsDetailTitleTipsOne;
    private String ocpsDetailTitleTipsTwo;
    private String ocpsDetailTitleIconUrl;

    public PayModesPDPOcpsBean() {
    }

    protected PayModesPDPOcpsBean(Parcel in) {
        ocpsDetailTitleTipsOne = in.readString();
        ocpsDetailTitleTipsTwo = in.readString();
        ocpsDetailTitleIconUrl = in.readString();
    }

    public String getOcpsDetailTitleTipsOne() {
        return ocpsDetailTitleTipsOne;
    }

    public void setOcpsDetailTitleTipsOne(String ocpsDetailTitleTipsOne) {
        this.ocpsDetailTitleTipsOne = ocpsDetailTitleTipsOne;
    }

    public String getOcpsDetailTitleTipsTwo() {
        return ocpsDetailTitleTipsTwo;
    }

    public void setOcpsDetailTitleTipsTwo(String ocpsDetailTitleTipsTwo) {
        this.ocpsDetailTitleTipsTwo = ocpsDetailTitleTipsTwo;
    }

    public String getOcpsDetailTitleIconUrl() {
        return ocpsDetailTitleIconUrl;
    }

    public void setOcpsDetailTitleIconUrl(String ocpsDetailTitleIconUrl) {
        this.ocpsDetailTitleIconUrl = ocpsDetailTitleIconUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ocpsDetailTitleTipsOne);
        dest.writeString(ocpsDetailTitleTipsTwo);
        dest.writeString(ocpsDetailTitleIconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesPDPOcpsBean> CREATOR = new Creator<PayModesPDPOcpsBean>() {
        @Override
        public PayModesPDPOcpsBean createFromParcel(Parcel in) {
            return new PayModesPDPOcpsBean(in);
        }

        @Override
        public PayModesPDPOcpsBean[] newArray(int size) {
            return new PayModesPDPOcpsBean[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class ExternalSignBean implements Parcelable {

    private String redirectUrl;
    private String secFieldName;
    private String secFieldValue;
    private String payOrderId;

    public ExternalSignBean() {
    }

    protected ExternalSignBean(Parcel in) {
        redirectUrl = in.readString();
        secFieldName = in.readString();
        secFieldValue = in.readString();
        payOrderId = in.readString();
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getSecFieldName() {
        return secFieldName;
    }

    public void setSecFieldName(String secFieldName) {
        this.secFieldName = secFieldName;
    }

    public String getSecFieldValue() {
        return secFieldValue;
    }

    public void setSecFieldValue(String secFieldValue) {
        this.secFieldValue = secFieldValue;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redirectUrl);
        dest.writeString(secFieldName);
        dest.writeString(secFieldValue);
        dest.writeString(payOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExternalSignBean> CREATOR = new Creator<ExternalSignBean>() {
        @Override
        public ExternalSignBean createFromParcel(Parcel in) {
            return new ExternalSignBean(in);
        }

        @Override
        public ExternalSignBean[] newArray(int size) {
            return new ExternalSignBean[size];
        }
    };
}

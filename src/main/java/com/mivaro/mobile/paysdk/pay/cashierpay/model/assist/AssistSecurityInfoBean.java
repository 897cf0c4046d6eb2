package com.mivaro.mobile.paysdk.pay.cashierpay.model.assist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class AssistSecurityInfoBean implements Parcelable {

    private String ifaaServerResponse;
    private boolean fingerprint;
    private String simplePass;
    private String fingerPrintToken;

    public AssistSecurityInfoBean() {
    }

    protected AssistSecurityInfoBean(Parcel in) {
        ifaaServerResponse = in.readString();
        fingerprint = in.readByte() != 0;
        simplePass = in.readString();
        fingerPrintToken = in.readString();
    }

    public String getIfaaServerResponse() {
        return ifaaServerResponse;
    }

    public void setIfaaServerResponse(String ifaaServerResponse) {
        this.ifaaServerResponse = ifaaServerResponse;
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    public String getFingerPrintToken() {
        return fingerPrintToken;
    }

    public void setFingerPrintToken(String fingerPrintToken) {
        this.fingerPrintToken = fingerPrintToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ifaaServerResponse);
        dest.writeByte((byte) (fingerprint ? 1 : 0));
        dest.writeString(simplePass);
        dest.writeString(fingerPrintToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssistSecurityInfoBean> CREATOR = new Creator<AssistSecurityInfoBean>() {
        @Override
        public AssistSecurityInfoBean createFromParcel(Parcel in) {
            return new AssistSecurityInfoBean(in);
        }

        @Override
        public AssistSecurityInfoBean[] newArray(int size) {
            return new AssistSecurityInfoBean[size];
        }
    };
}

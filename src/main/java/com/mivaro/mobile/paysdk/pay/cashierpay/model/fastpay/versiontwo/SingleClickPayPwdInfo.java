package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayPwdInfo implements Parcelable {

    private boolean fingerprint;
    private String fingerPrintToken;
    private String ifaaServerResponse;
    private String simplePass;

    public SingleClickPayPwdInfo() {
    }

    protected SingleClickPayPwdInfo(Parcel in) {
        fingerprint = in.readByte() != 0;
        fingerPrintToken = in.readString();
        ifaaServerResponse = in.readString();
        simplePass = in.readString();
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFingerPrintToken() {
        return fingerPrintToken;
    }

    public void setFingerPrintToken(String fingerPrintToken) {
        this.fingerPrintToken = fingerPrintToken;
    }

    public String getIfaaServerResponse() {
        return ifaaServerResponse;
    }

    public void setIfaaServerResponse(String ifaaServerResponse) {
        this.ifaaServerResponse = ifaaServerResponse;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fingerprint ? 1 : 0));
        dest.writeString(fingerPrintToken);
        dest.writeString(ifaaServerResponse);
        dest.writeString(simplePass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayPwdInfo> CREATOR = new Creator<SingleClickPayPwdInfo>() {
        @Override
        public SingleClickPayPwdInfo createFromParcel(Parcel in) {
            return new SingleClickPayPwdInfo(in);
        }

        @Override
        public SingleClickPayPwdInfo[] newArray(int size) {
            return new SingleClickPayPwdInfo[size];
        }
    };
}

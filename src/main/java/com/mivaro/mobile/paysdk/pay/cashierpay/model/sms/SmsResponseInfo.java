package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SmsResponseInfo implements Parcelable {

    private SmsInfo smsInfo;
    private String payOrderId;
    private String smsType;
    private String uuidStr;
    private String signature;
    private String signTime;
    private String quickPayScene;

    public SmsResponseInfo() {
    }

    protected SmsResponseInfo(Parcel in) {
        smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        payOrderId = in.readString();
        smsType = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
        quickPayScene = in.readString();
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getUuidStr() {
        return uuidStr;
    }

    public void setUuidStr(String uuidStr) {
        this.uuidStr = uuidStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(payOrderId);
        dest.writeString(smsType);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
        dest.writeString(quickPayScene);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmsResponseInfo> CREATOR = new Creator<SmsResponseInfo>() {
        @Override
        public SmsResponseInfo createFromParcel(Parcel in) {
            return new SmsResponseInfo(in);
        }

        @Override
        public SmsResponseInfo[] newArray(int size) {
            return new SmsResponseInfo[size];
        }
    };
}

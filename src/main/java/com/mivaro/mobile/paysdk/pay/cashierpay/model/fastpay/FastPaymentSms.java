package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class FastPaymentSms implements Parcelable {

    private String hidePhone;
    private String smsValidateType;
    private String smsType;
    private boolean sendSmsStatus;
    private String uuidStr;
    private String signature;
    private String signTime;

    public FastPaymentSms() {
    }

    protected FastPaymentSms(Parcel in) {
        hidePhone = in.readString();
        smsValidateType = in.readString();
        smsType = in.readString();
        sendSmsStatus = in.readByte() != 0;
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
    }

    public String getHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    public String getSmsValidateType() {
        return smsValidateType;
    }

    public void setSmsValidateType(String smsValidateType) {
        this.smsValidateType = smsValidateType;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hidePhone);
        dest.writeString(smsValidateType);
        dest.writeString(smsType);
        dest.writeByte((byte) (sendSmsStatus ? 1 : 0));
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FastPaymentSms> CREATOR = new Creator<FastPaymentSms>() {
        @Override
        public FastPaymentSms createFromParcel(Parcel in) {
            return new FastPaymentSms(in);
        }

        @Override
        public FastPaymentSms[] newArray(int size) {
            return new FastPaymentSms[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SmsInfo implements Parcelable {

    private String hidePhone;
    private String smsValidateType;
    private boolean sendSmsStatus;
    private String smsSessionId;
    private String paySerialNum;

    public SmsInfo() {
    }

    protected SmsInfo(Parcel in) {
        hidePhone = in.readString();
        smsValidateType = in.readString();
        sendSmsStatus = in.readByte() != 0;
        smsSessionId = in.readString();
        paySerialNum = in.readString();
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

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
    }

    public String getSmsSessionId() {
        return smsSessionId;
    }

    public void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

    public String getPaySerialNum() {
        return paySerialNum;
    }

    public void setPaySerialNum(String paySerialNum) {
        this.paySerialNum = paySerialNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hidePhone);
        dest.writeString(smsValidateType);
        dest.writeByte((byte) (sendSmsStatus ? 1 : 0));
        dest.writeString(smsSessionId);
        dest.writeString(paySerialNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel in) {
            return new SmsInfo(in);
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPaySmsInfo implements Parcelable {

    private boolean sendSmsStatus;
    private String hidePhone;
    private String smsValidateType;
    private String uuidStr;
    private String signature;
    private String signTime;
    private String cyclePayModeKey;

    public SingleClickPaySmsInfo() {
    }

    protected SingleClickPaySmsInfo(Parcel in) {
        sendSmsStatus = in.readByte() != 0;
        hidePhone = in.readString();
        smsValidateType = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
        cyclePayModeKey = in.readString();
    }

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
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

    public String getCyclePayModeKey() {
        return cyclePayModeKey;
    }

    public void setCyclePayModeKey(String cyclePayModeKey) {
        this.cyclePayModeKey = cyclePayModeKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sendSmsStatus ? 1 : 0));
        dest.writeString(hidePhone);
        dest.writeString(smsValidateType);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
        dest.writeString(cyclePayModeKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPaySmsInfo> CREATOR = new Creator<SingleClickPaySmsInfo>() {
        @Override
        public SingleClickPaySmsInfo createFromParcel(Parcel in) {
            return new SingleClickPaySmsInfo(in);
        }

        @Override
        public SingleClickPaySmsInfo[] newArray(int size) {
            return new SingleClickPaySmsInfo[size];
        }
    };
}

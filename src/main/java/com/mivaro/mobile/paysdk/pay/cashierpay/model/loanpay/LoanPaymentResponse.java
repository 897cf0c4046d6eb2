package com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class LoanPaymentResponse implements Parcelable {

    private boolean needCert;
    private String payOrderId;
    private String uuidStr;
    private String signature;
    private String signTime;
    private String certInstallMsg;
    private boolean needSms;
    private SmsInfo smsInfo;
    private String smsType;

    public LoanPaymentResponse() {
    }

    protected LoanPaymentResponse(Parcel in) {
        needCert = in.readByte() != 0;
        payOrderId = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
        certInstallMsg = in.readString();
        needSms = in.readByte() != 0;
        smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        smsType = in.readString();
    }

    public boolean isNeedCert() {
        return needCert;
    }

    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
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

    public String getCertInstallMsg() {
        return certInstallMsg;
    }

    public void setCertInstallMsg(String certInstallMsg) {
        this.certInstallMsg = certInstallMsg;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (needCert ? 1 : 0));
        dest.writeString(payOrderId);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
        dest.writeString(certInstallMsg);
        dest.writeByte((byte) (needSms ? 1 : 0));
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(smsType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoanPaymentResponse> CREATOR = new Creator<LoanPaymentResponse>() {
        @Override
        public LoanPaymentResponse createFromParcel(Parcel in) {
            return new LoanPaymentResponse(in);
        }

        @Override
        public LoanPaymentResponse[] newArray(int size) {
            return new LoanPaymentResponse[size];
        }
    };
}

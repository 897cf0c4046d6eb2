package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SecSignSmsResponseInfo implements Parcelable {

    private String propCheckResult;
    private SmsResponseInfo signSmsResultDto;
    private BankSignInfo signBankPropertyDto;
    private String bankCardNum;
    private String signScene;
    private String uuidStr;
    private String signature;
    private String signTime;
    private String signTypeFlag;

    public SecSignSmsResponseInfo() {
    }

    protected SecSignSmsResponseInfo(Parcel in) {
        propCheckResult = in.readString();
        signSmsResultDto = in.readParcelable(SmsResponseInfo.class.getClassLoader());
        signBankPropertyDto = in.readParcelable(BankSignInfo.class.getClassLoader());
        bankCardNum = in.readString();
        signScene = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
        signTypeFlag = in.readString();
    }

    public String getPropCheckResult() {
        return propCheckResult;
    }

    public void setPropCheckResult(String propCheckResult) {
        this.propCheckResult = propCheckResult;
    }

    public SmsResponseInfo getSignSmsResultDto() {
        return signSmsResultDto;
    }

    public void setSignSmsResultDto(SmsResponseInfo signSmsResultDto) {
        this.signSmsResultDto = signSmsResultDto;
    }

    public BankSignInfo getSignBankPropertyDto() {
        return signBankPropertyDto;
    }

    public void setSignBankPropertyDto(BankSignInfo signBankPropertyDto) {
        this.signBankPropertyDto = signBankPropertyDto;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getSignScene() {
        return signScene;
    }

    public void setSignScene(String signScene) {
        this.signScene = signScene;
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

    public String getSignTypeFlag() {
        return signTypeFlag;
    }

    public void setSignTypeFlag(String signTypeFlag) {
        this.signTypeFlag = signTypeFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propCheckResult);
        dest.writeParcelable(signSmsResultDto, flags);
        dest.writeParcelable(signBankPropertyDto, flags);
        dest.writeString(bankCardNum);
        dest.writeString(signScene);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
        dest.writeString(signTypeFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecSignSmsResponseInfo> CREATOR = new Creator<SecSignSmsResponseInfo>() {
        @Override
        public SecSignSmsResponseInfo createFromParcel(Parcel in) {
            return new SecSignSmsResponseInfo(in);
        }

        @Override
        public SecSignSmsResponseInfo[] newArray(int size) {
            return new SecSignSmsResponseInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModeBean implements Parcelable {

    private String quickPayScene;
    private String payMoney;
    private String quickAuthId;
    private String quickAuthType;
    private String payTypeCode;
    private String rcsCode;
    private String payChannelCode;
    private String providerCode;
    private String bankName;

    public PayModeBean() {
    }

    protected PayModeBean(Parcel in) {
        quickPayScene = in.readString();
        payMoney = in.readString();
        quickAuthId = in.readString();
        quickAuthType = in.readString();
        payTypeCode = in.readString();
        rcsCode = in.readString();
        payChannelCode = in.readString();
        providerCode = in.readString();
        bankName = in.readString();
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public String getQuickAuthType() {
        return quickAuthType;
    }

    public void setQuickAuthType(String quickAuthType) {
        this.quickAuthType = quickAuthType;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quickPayScene);
        dest.writeString(payMoney);
        dest.writeString(quickAuthId);
        dest.writeString(quickAuthType);
        dest.writeString(payTypeCode);
        dest.writeString(rcsCode);
        dest.writeString(payChannelCode);
        dest.writeString(providerCode);
        dest.writeString(bankName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModeBean> CREATOR = new Creator<PayModeBean>() {
        @Override
        public PayModeBean createFromParcel(Parcel in) {
            return new PayModeBean(in);
        }

        @Override
        public PayModeBean[] newArray(int size) {
            return new PayModeBean[size];
        }
    };
}

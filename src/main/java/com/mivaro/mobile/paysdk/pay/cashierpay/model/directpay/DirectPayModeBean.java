package com.mivaro.mobile.paysdk.pay.cashierpay.model.directpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class DirectPayModeBean implements Parcelable {

    private String quickAuthId;
    private String quickAuthType;
    private long payMoney;
    private String payTypeCode;
    private String rcsCode;
    private String payChannelCode;
    private String providerCode;
    private String bankName;

    public DirectPayModeBean() {
    }

    protected DirectPayModeBean(Parcel in) {
        quickAuthId = in.readString();
        quickAuthType = in.readString();
        payMoney = in.readLong();
        payTypeCode = in.readString();
        rcsCode = in.readString();
        payChannelCode = in.readString();
        providerCode = in.readString();
        bankName = in.readString();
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

    public long getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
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
        dest.writeString(quickAuthId);
        dest.writeString(quickAuthType);
        dest.writeLong(payMoney);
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

    public static final Creator<DirectPayModeBean> CREATOR = new Creator<DirectPayModeBean>() {
        @Override
        public DirectPayModeBean createFromParcel(Parcel in) {
            return new DirectPayModeBean(in);
        }

        @Override
        public DirectPayModeBean[] newArray(int size) {
            return new DirectPayModeBean[size];
        }
    };
}

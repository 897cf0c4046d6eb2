package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardRcsList implements Parcelable {

    private String rcsCode;
    private String providerCode;
    private String payTypeCode;
    private String payChannelCode;
    private String cardType;
    private ArrayList<DealInfo> dealInfo;
    private String supportProviderName;
    private String supportCardName;
    private boolean status;
    private String defaultSelect;

    public NoCardRcsList() {
    }

    protected NoCardRcsList(Parcel in) {
        rcsCode = in.readString();
        providerCode = in.readString();
        payTypeCode = in.readString();
        payChannelCode = in.readString();
        cardType = in.readString();
        dealInfo = in.createTypedArrayList(DealInfo.CREATOR);
        supportProviderName = in.readString();
        supportCardName = in.readString();
        status = in.readByte() != 0;
        defaultSelect = in.readString();
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public ArrayList<DealInfo> getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(ArrayList<DealInfo> dealInfo) {
        this.dealInfo = dealInfo;
    }

    public String getSupportProviderName() {
        return supportProviderName;
    }

    public void setSupportProviderName(String supportProviderName) {
        this.supportProviderName = supportProviderName;
    }

    public String getSupportCardName() {
        return supportCardName;
    }

    public void setSupportCardName(String supportCardName) {
        this.supportCardName = supportCardName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rcsCode);
        dest.writeString(providerCode);
        dest.writeString(payTypeCode);
        dest.writeString(payChannelCode);
        dest.writeString(cardType);
        dest.writeTypedList(dealInfo);
        dest.writeString(supportProviderName);
        dest.writeString(supportCardName);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(defaultSelect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardRcsList> CREATOR = new Creator<NoCardRcsList>() {
        @Override
        public NoCardRcsList createFromParcel(Parcel in) {
            return new NoCardRcsList(in);
        }

        @Override
        public NoCardRcsList[] newArray(int size) {
            return new NoCardRcsList[size];
        }
    };
}

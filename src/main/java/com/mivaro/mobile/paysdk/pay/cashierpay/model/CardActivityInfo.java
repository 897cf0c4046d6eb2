package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CardActivityInfo implements Parcelable {

    private String bankName;
    private String bankIconUrl;
    private String errorTips;
    private String bankLable;
    private String promotionTips;
    private String couponsInfoLable;
    private String payReturnLable;
    private ArrayList<NoCardBankInfo> noCardBankInfo;
    private ArrayList<String> stayLabel;

    public CardActivityInfo() {
    }

    protected CardActivityInfo(Parcel in) {
        bankName = in.readString();
        bankIconUrl = in.readString();
        errorTips = in.readString();
        bankLable = in.readString();
        promotionTips = in.readString();
        couponsInfoLable = in.readString();
        payReturnLable = in.readString();
        noCardBankInfo = in.createTypedArrayList(NoCardBankInfo.CREATOR);
        stayLabel = in.createStringArrayList();
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public String getErrorTips() {
        return errorTips;
    }

    public void setErrorTips(String errorTips) {
        this.errorTips = errorTips;
    }

    public String getBankLable() {
        return bankLable;
    }

    public void setBankLable(String bankLable) {
        this.bankLable = bankLable;
    }

    public String getPromotionTips() {
        return promotionTips;
    }

    public void setPromotionTips(String promotionTips) {
        this.promotionTips = promotionTips;
    }

    public String getCouponsInfoLable() {
        return couponsInfoLable;
    }

    public void setCouponsInfoLable(String couponsInfoLable) {
        this.couponsInfoLable = couponsInfoLable;
    }

    public String getPayReturnLable() {
        return payReturnLable;
    }

    public void setPayReturnLable(String payReturnLable) {
        this.payReturnLable = payReturnLable;
    }

    public ArrayList<NoCardBankInfo> getNoCardBankInfo() {
        return noCardBankInfo;
    }

    public void setNoCardBankInfo(ArrayList<NoCardBankInfo> noCardBankInfo) {
        this.noCardBankInfo = noCardBankInfo;
    }

    public ArrayList<String> getStayLabel() {
        return stayLabel;
    }

    public void setStayLabel(ArrayList<String> stayLabel) {
        this.stayLabel = stayLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankIconUrl);
        dest.writeString(errorTips);
        dest.writeString(bankLable);
        dest.writeString(promotionTips);
        dest.writeString(couponsInfoLable);
        dest.writeString(payReturnLable);
        dest.writeTypedList(noCardBankInfo);
        dest.writeStringList(stayLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardActivityInfo> CREATOR = new Creator<CardActivityInfo>() {
        @Override
        public CardActivityInfo createFromParcel(Parcel in) {
            return new CardActivityInfo(in);
        }

        @Override
        public CardActivityInfo[] newArray(int size) {
            return new CardActivityInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardBankInfo implements Parcelable {

    private String bankName;
    private String supportBankType;
    private String bankIconUrl;
    private ArrayList<String> promotionTips;
    private String redirectAppUrl;
    private String needJumpType;
    private ArrayList<NoCardRcsList> rcsList;

    public NoCardBankInfo() {
    }

    protected NoCardBankInfo(Parcel in) {
        bankName = in.readString();
        supportBankType = in.readString();
        bankIconUrl = in.readString();
        promotionTips = in.createStringArrayList();
        redirectAppUrl = in.readString();
        needJumpType = in.readString();
        rcsList = in.createTypedArrayList(NoCardRcsList.CREATOR);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSupportBankType() {
        return supportBankType;
    }

    public void setSupportBankType(String supportBankType) {
        this.supportBankType = supportBankType;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public ArrayList<String> getPromotionTips() {
        return promotionTips;
    }

    public void setPromotionTips(ArrayList<String> promotionTips) {
        this.promotionTips = promotionTips;
    }

    public String getRedirectAppUrl() {
        return redirectAppUrl;
    }

    public void setRedirectAppUrl(String redirectAppUrl) {
        this.redirectAppUrl = redirectAppUrl;
    }

    public String getNeedJumpType() {
        return needJumpType;
    }

    public void setNeedJumpType(String needJumpType) {
        this.needJumpType = needJumpType;
    }

    public ArrayList<NoCardRcsList> getRcsList() {
        return rcsList;
    }

    public void setRcsList(ArrayList<NoCardRcsList> rcsList) {
        this.rcsList = rcsList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(supportBankType);
        dest.writeString(bankIconUrl);
        dest.writeStringList(promotionTips);
        dest.writeString(redirectAppUrl);
        dest.writeString(needJumpType);
        dest.writeTypedList(rcsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardBankInfo> CREATOR = new Creator<NoCardBankInfo>() {
        @Override
        public NoCardBankInfo createFromParcel(Parcel in) {
            return new NoCardBankInfo(in);
        }

        @Override
        public NoCardBankInfo[] newArray(int size) {
            return new NoCardBankInfo[size];
        }
    };
}

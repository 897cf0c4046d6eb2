package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BannerInfo;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardResponseInfoBean implements Parcelable {

    private UnfreezeInfo unfreezeInfo;
    private AddCardShowCashierStamp addCardShowCashierStamp;
    private String addCardTipsLabel;
    private NoCardAddCardInfo noCardAddCardInfo;
    private ArrayList<NoCardBankInfo> noCardBankInfo;
    private NoCardIdInfo noCardIdInfo;
    private String jumpNoCardAddCard;
    private ArrayList<BannerInfo> bannerInfo;
    private String inputTips;

    public NoCardResponseInfoBean() {
    }

    protected NoCardResponseInfoBean(Parcel in) {
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        addCardShowCashierStamp = in.readParcelable(AddCardShowCashierStamp.class.getClassLoader());
        addCardTipsLabel = in.readString();
        noCardAddCardInfo = in.readParcelable(NoCardAddCardInfo.class.getClassLoader());
        noCardBankInfo = in.createTypedArrayList(NoCardBankInfo.CREATOR);
        noCardIdInfo = in.readParcelable(NoCardIdInfo.class.getClassLoader());
        jumpNoCardAddCard = in.readString();
        bannerInfo = in.createTypedArrayList(BannerInfo.CREATOR);
        inputTips = in.readString();
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
    }

    public AddCardShowCashierStamp getAddCardShowCashierStamp() {
        return addCardShowCashierStamp;
    }

    public void setAddCardShowCashierStamp(AddCardShowCashierStamp addCardShowCashierStamp) {
        this.addCardShowCashierStamp = addCardShowCashierStamp;
    }

    public String getAddCardTipsLabel() {
        return addCardTipsLabel;
    }

    public void setAddCardTipsLabel(String addCardTipsLabel) {
        this.addCardTipsLabel = addCardTipsLabel;
    }

    public NoCardAddCardInfo getNoCardAddCardInfo() {
        return noCardAddCardInfo;
    }

    public void setNoCardAddCardInfo(NoCardAddCardInfo noCardAddCardInfo) {
        this.noCardAddCardInfo = noCardAddCardInfo;
    }

    public ArrayList<NoCardBankInfo> getNoCardBankInfo() {
        return noCardBankInfo;
    }

    public void setNoCardBankInfo(ArrayList<NoCardBankInfo> noCardBankInfo) {
        this.noCardBankInfo = noCardBankInfo;
    }

    public NoCardIdInfo getNoCardIdInfo() {
        return noCardIdInfo;
    }

    public void setNoCardIdInfo(NoCardIdInfo noCardIdInfo) {
        this.noCardIdInfo = noCardIdInfo;
    }

    public String getJumpNoCardAddCard() {
        return jumpNoCardAddCard;
    }

    public void setJumpNoCardAddCard(String jumpNoCardAddCard) {
        this.jumpNoCardAddCard = jumpNoCardAddCard;
    }

    public ArrayList<BannerInfo> getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ArrayList<BannerInfo> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public String getInputTips() {
        return inputTips;
    }

    public void setInputTips(String inputTips) {
        this.inputTips = inputTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeParcelable(addCardShowCashierStamp, flags);
        dest.writeString(addCardTipsLabel);
        dest.writeParcelable(noCardAddCardInfo, flags);
        dest.writeTypedList(noCardBankInfo);
        dest.writeParcelable(noCardIdInfo, flags);
        dest.writeString(jumpNoCardAddCard);
        dest.writeTypedList(bannerInfo);
        dest.writeString(inputTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardResponseInfoBean> CREATOR = new Creator<NoCardResponseInfoBean>() {
        @Override
        public NoCardResponseInfoBean createFromParcel(Parcel in) {
            return new NoCardResponseInfoBean(in);
        }

        @Override
        public NoCardResponseInfoBean[] newArray(int size) {
            return new NoCardResponseInfoBean[size];
        }
    };
}

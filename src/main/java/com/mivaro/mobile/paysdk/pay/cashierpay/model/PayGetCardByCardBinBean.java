package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayGetCardByCardBinBean implements Parcelable {

    private CardActivityInfo cardInfo;
    private String errorTips;

    public PayGetCardByCardBinBean() {
    }

    protected PayGetCardByCardBinBean(Parcel in) {
        cardInfo = in.readParcelable(CardActivityInfo.class.getClassLoader());
        errorTips = in.readString();
    }

    public CardActivityInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardActivityInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getErrorTips() {
        return errorTips;
    }

    public void setErrorTips(String errorTips) {
        this.errorTips = errorTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cardInfo, flags);
        dest.writeString(errorTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayGetCardByCardBinBean> CREATOR = new Creator<PayGetCardByCardBinBean>() {
        @Override
        public PayGetCardByCardBinBean createFromParcel(Parcel in) {
            return new PayGetCardByCardBinBean(in);
        }

        @Override
        public PayGetCardByCardBinBean[] newArray(int size) {
            return new PayGetCardByCardBinBean[size];
        }
    };
}

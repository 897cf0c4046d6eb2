package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardAddCardInfo implements Parcelable {

    private boolean supportNoCardAddCard;
    private String noCardAddCardTipsFirstLabel;
    private String noCardAddCardTipsSecLabel;

    public NoCardAddCardInfo() {
    }

    protected NoCardAddCardInfo(Parcel in) {
        supportNoCardAddCard = in.readByte() != 0;
        noCardAddCardTipsFirstLabel = in.readString();
        noCardAddCardTipsSecLabel = in.readString();
    }

    public boolean isSupportNoCardAddCard() {
        return supportNoCardAddCard;
    }

    public void setSupportNoCardAddCard(boolean supportNoCardAddCard) {
        this.supportNoCardAddCard = supportNoCardAddCard;
    }

    public String getNoCardAddCardTipsFirstLabel() {
        return noCardAddCardTipsFirstLabel;
    }

    public void setNoCardAddCardTipsFirstLabel(String noCardAddCardTipsFirstLabel) {
        this.noCardAddCardTipsFirstLabel = noCardAddCardTipsFirstLabel;
    }

    public String getNoCardAddCardTipsSecLabel() {
        return noCardAddCardTipsSecLabel;
    }

    public void setNoCardAddCardTipsSecLabel(String noCardAddCardTipsSecLabel) {
        this.noCardAddCardTipsSecLabel = noCardAddCardTipsSecLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (supportNoCardAddCard ? 1 : 0));
        dest.writeString(noCardAddCardTipsFirstLabel);
        dest.writeString(noCardAddCardTipsSecLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardAddCardInfo> CREATOR = new Creator<NoCardAddCardInfo>() {
        @Override
        public NoCardAddCardInfo createFromParcel(Parcel in) {
            return new NoCardAddCardInfo(in);
        }

        @Override
        public NoCardAddCardInfo[] newArray(int size) {
            return new NoCardAddCardInfo[size];
        }
    };
}

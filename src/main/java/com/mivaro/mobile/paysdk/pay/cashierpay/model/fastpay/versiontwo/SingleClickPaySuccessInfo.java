package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPaySuccessInfo implements Parcelable {

    private String promotionDesc;
    private String finalPayChannel;

    public SingleClickPaySuccessInfo() {
    }

    protected SingleClickPaySuccessInfo(Parcel in) {
        promotionDesc = in.readString();
        finalPayChannel = in.readString();
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public String getFinalPayChannel() {
        return finalPayChannel;
    }

    public void setFinalPayChannel(String finalPayChannel) {
        this.finalPayChannel = finalPayChannel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionDesc);
        dest.writeString(finalPayChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPaySuccessInfo> CREATOR = new Creator<SingleClickPaySuccessInfo>() {
        @Override
        public SingleClickPaySuccessInfo createFromParcel(Parcel in) {
            return new SingleClickPaySuccessInfo(in);
        }

        @Override
        public SingleClickPaySuccessInfo[] newArray(int size) {
            return new SingleClickPaySuccessInfo[size];
        }
    };
}

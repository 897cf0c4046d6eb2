package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesPDPPromotion implements Parcelable {

    private String promotionType;
    private String promotionName;

    public PayModesPDPPromotion() {
    }

    protected PayModesPDPPromotion(Parcel in) {
        promotionType = in.readString();
        promotionName = in.readString();
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionType);
        dest.writeString(promotionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesPDPPromotion> CREATOR = new Creator<PayModesPDPPromotion>() {
        @Override
        public PayModesPDPPromotion createFromParcel(Parcel in) {
            return new PayModesPDPPromotion(in);
        }

        @Override
        public PayModesPDPPromotion[] newArray(int size) {
            return new PayModesPDPPromotion[size];
        }
    };
}

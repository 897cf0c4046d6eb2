package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PromotionTips implements Parcelable {

    private String promotionName;
    private String discountTips;
    private ArrayList<PromotionTipsDetail> promotionDetails;

    public PromotionTips() {
    }

    protected PromotionTips(Parcel in) {
        promotionName = in.readString();
        discountTips = in.readString();
        promotionDetails = in.createTypedArrayList(PromotionTipsDetail.CREATOR);
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    public void setDiscountTips(String discountTips) {
        this.discountTips = discountTips;
    }

    public ArrayList<PromotionTipsDetail> getPromotionDetails() {
        return promotionDetails;
    }

    public void setPromotionDetails(ArrayList<PromotionTipsDetail> promotionDetails) {
        this.promotionDetails = promotionDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionName);
        dest.writeString(discountTips);
        dest.writeTypedList(promotionDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionTips> CREATOR = new Creator<PromotionTips>() {
        @Override
        public PromotionTips createFromParcel(Parcel in) {
            return new PromotionTips(in);
        }

        @Override
        public PromotionTips[] newArray(int size) {
            return new PromotionTips[size];
        }
    };
}

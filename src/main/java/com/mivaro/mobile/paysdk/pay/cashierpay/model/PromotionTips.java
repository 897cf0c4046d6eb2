package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PromotionTips implements Parcelable {

    private PromotionName promotionName;
    private DiscountTips discountTips;
    private ArrayList<PromotionTipsDetail> promotionDetails;

    public PromotionTips() {
    }

    protected PromotionTips(Parcel in) {
        promotionName = in.readParcelable(PromotionName.class.getClassLoader());
        discountTips = in.readParcelable(DiscountTips.class.getClassLoader());
        promotionDetails = in.createTypedArrayList(PromotionTipsDetail.CREATOR);
    }

    public PromotionName getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(PromotionName promotionName) {
        this.promotionName = promotionName;
    }

    public DiscountTips getDiscountTips() {
        return discountTips;
    }

    public void setDiscountTips(DiscountTips discountTips) {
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
        dest.writeParcelable(promotionName, flags);
        dest.writeParcelable(discountTips, flags);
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

package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayMoreDetail implements Parcelable {

    private PayModesPromotionDetail promotionDetail;
    private PayModesCreditPayDetail creditPayDetail;

    public PayMoreDetail() {
    }

    protected PayMoreDetail(Parcel in) {
        promotionDetail = in.readParcelable(PayModesPromotionDetail.class.getClassLoader());
        creditPayDetail = in.readParcelable(PayModesCreditPayDetail.class.getClassLoader());
    }

    public PayModesPromotionDetail getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(PayModesPromotionDetail promotionDetail) {
        this.promotionDetail = promotionDetail;
    }

    public PayModesCreditPayDetail getCreditPayDetail() {
        return creditPayDetail;
    }

    public void setCreditPayDetail(PayModesCreditPayDetail creditPayDetail) {
        this.creditPayDetail = creditPayDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(promotionDetail, flags);
        dest.writeParcelable(creditPayDetail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayMoreDetail> CREATOR = new Creator<PayMoreDetail>() {
        @Override
        public PayMoreDetail createFromParcel(Parcel in) {
            return new PayMoreDetail(in);
        }

        @Override
        public PayMoreDetail[] newArray(int size) {
            return new PayMoreDetail[size];
        }
    };
}

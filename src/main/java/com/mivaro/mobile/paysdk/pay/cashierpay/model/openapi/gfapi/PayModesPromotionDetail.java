package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesPromotionDetail implements Parcelable {

    private ArrayList<PayModesPDPOcpsBean> ocpsDetailTitleList;
    private PayModesRealAuthActivityInfo realAuthActivityInfo;
    private ArrayList<PayModesPDPPromotion> promotionList;
    private String statement;

    public PayModesPromotionDetail() {
    }

    protected PayModesPromotionDetail(Parcel in) {
        ocpsDetailTitleList = in.createTypedArrayList(PayModesPDPOcpsBean.CREATOR);
        realAuthActivityInfo = in.readParcelable(PayModesRealAuthActivityInfo.class.getClassLoader());
        promotionList = in.createTypedArrayList(PayModesPDPPromotion.CREATOR);
        statement = in.readString();
    }

    public ArrayList<PayModesPDPOcpsBean> getOcpsDetailTitleList() {
        return ocpsDetailTitleList;
    }

    public void setOcpsDetailTitleList(ArrayList<PayModesPDPOcpsBean> ocpsDetailTitleList) {
        this.ocpsDetailTitleList = ocpsDetailTitleList;
    }

    public PayModesRealAuthActivityInfo getRealAuthActivityInfo() {
        return realAuthActivityInfo;
    }

    public void setRealAuthActivityInfo(PayModesRealAuthActivityInfo realAuthActivityInfo) {
        this.realAuthActivityInfo = realAuthActivityInfo;
    }

    public ArrayList<PayModesPDPPromotion> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(ArrayList<PayModesPDPPromotion> promotionList) {
        this.promotionList = promotionList;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ocpsDetailTitleList);
        dest.writeParcelable(realAuthActivityInfo, flags);
        dest.writeTypedList(promotionList);
        dest.writeString(statement);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesPromotionDetail> CREATOR = new Creator<PayModesPromotionDetail>() {
        @Override
        public PayModesPromotionDetail createFromParcel(Parcel in) {
            return new PayModesPromotionDetail(in);
        }

        @Override
        public PayModesPromotionDetail[] newArray(int size) {
            return new PayModesPromotionDetail[size];
        }
    };
}

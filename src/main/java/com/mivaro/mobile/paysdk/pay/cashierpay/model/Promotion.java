package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.ChannelRandomSales;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.InterestDiscount;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCouponsInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.NewEppSalseInfo;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class Promotion implements Parcelable {

    private ArrayList<CoupondsSalse> couponInfos;
    private InterestDiscount interestDiscount;
    private ArrayList<EppCombPayInfo> eppCombPayInfo;
    private NewEppSalseInfo eppSalesInfoV2;
    private EppCouponsInfo eppCouponsInfo;
    private ChannelRandomSales channelRandomSales;
    private boolean hasOrderRandomSales;
    private PromotionTips promotionTips;

    public Promotion() {
    }

    protected Promotion(Parcel in) {
        couponInfos = in.createTypedArrayList(CoupondsSalse.CREATOR);
        interestDiscount = in.readParcelable(InterestDiscount.class.getClassLoader());
        eppCombPayInfo = in.createTypedArrayList(EppCombPayInfo.CREATOR);
        eppSalesInfoV2 = in.readParcelable(NewEppSalseInfo.class.getClassLoader());
        eppCouponsInfo = in.readParcelable(EppCouponsInfo.class.getClassLoader());
        channelRandomSales = in.readParcelable(ChannelRandomSales.class.getClassLoader());
        hasOrderRandomSales = in.readByte() != 0;
        promotionTips = in.readParcelable(PromotionTips.class.getClassLoader());
    }

    public ArrayList<CoupondsSalse> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(ArrayList<CoupondsSalse> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public InterestDiscount getInterestDiscount() {
        return interestDiscount;
    }

    public void setInterestDiscount(InterestDiscount interestDiscount) {
        this.interestDiscount = interestDiscount;
    }

    public ArrayList<EppCombPayInfo> getEppCombPayInfo() {
        return eppCombPayInfo;
    }

    public void setEppCombPayInfo(ArrayList<EppCombPayInfo> eppCombPayInfo) {
        this.eppCombPayInfo = eppCombPayInfo;
    }

    public NewEppSalseInfo getEppSalesInfoV2() {
        return eppSalesInfoV2;
    }

    public void setEppSalesInfoV2(NewEppSalseInfo eppSalesInfoV2) {
        this.eppSalesInfoV2 = eppSalesInfoV2;
    }

    public EppCouponsInfo getEppCouponsInfo() {
        return eppCouponsInfo;
    }

    public void setEppCouponsInfo(EppCouponsInfo eppCouponsInfo) {
        this.eppCouponsInfo = eppCouponsInfo;
    }

    public ChannelRandomSales getChannelRandomSales() {
        return channelRandomSales;
    }

    public void setChannelRandomSales(ChannelRandomSales channelRandomSales) {
        this.channelRandomSales = channelRandomSales;
    }

    public boolean isHasOrderRandomSales() {
        return hasOrderRandomSales;
    }

    public void setHasOrderRandomSales(boolean hasOrderRandomSales) {
        this.hasOrderRandomSales = hasOrderRandomSales;
    }

    public PromotionTips getPromotionTips() {
        return promotionTips;
    }

    public void setPromotionTips(PromotionTips promotionTips) {
        this.promotionTips = promotionTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(couponInfos);
        dest.writeParcelable(interestDiscount, flags);
        dest.writeTypedList(eppCombPayInfo);
        dest.writeParcelable(eppSalesInfoV2, flags);
        dest.writeParcelable(eppCouponsInfo, flags);
        dest.writeParcelable(channelRandomSales, flags);
        dest.writeByte((byte) (hasOrderRandomSales ? 1 : 0));
        dest.writeParcelable(promotionTips, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}

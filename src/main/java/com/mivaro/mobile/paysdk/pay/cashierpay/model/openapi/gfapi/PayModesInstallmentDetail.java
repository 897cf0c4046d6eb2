package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesInstallmentDetail implements Parcelable {

    private String repaymentDesc;
    private String interestDesc;
    private String annualizedRateTips;
    private ArrayList<String> promotionList;
    private String interestFreeFlag;
    private String discount;
    private String defaultChecked;
    private PayModesMainPayLabelInfo mainPayLabelInfo;
    private String payTypeId;

    public PayModesInstallmentDetail() {
    }

    protected PayModesInstallmentDetail(Parcel in) {
        repaymentDesc = in.readString();
        interestDesc = in.readString();
        annualizedRateTips = in.readString();
        promotionList = in.createStringArrayList();
        interestFreeFlag = in.readString();
        discount = in.readString();
        defaultChecked = in.readString();
        mainPayLabelInfo = in.readParcelable(PayModesMainPayLabelInfo.class.getClassLoader());
        payTypeId = in.readString();
    }

    public String getRepaymentDesc() {
        return repaymentDesc;
    }

    public void setRepaymentDesc(String repaymentDesc) {
        this.repaymentDesc = repaymentDesc;
    }

    public String getInterestDesc() {
        return interestDesc;
    }

    public void setInterestDesc(String interestDesc) {
        this.interestDesc = interestDesc;
    }

    public String getAnnualizedRateTips() {
        return annualizedRateTips;
    }

    public void setAnnualizedRateTips(String annualizedRateTips) {
        this.annualizedRateTips = annualizedRateTips;
    }

    public ArrayList<String> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(ArrayList<String> promotionList) {
        this.promotionList = promotionList;
    }

    public String getInterestFreeFlag() {
        return interestFreeFlag;
    }

    public void setInterestFreeFlag(String interestFreeFlag) {
        this.interestFreeFlag = interestFreeFlag;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDefaultChecked() {
        return defaultChecked;
    }

    public void setDefaultChecked(String defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public PayModesMainPayLabelInfo getMainPayLabelInfo() {
        return mainPayLabelInfo;
    }

    public void setMainPayLabelInfo(PayModesMainPayLabelInfo mainPayLabelInfo) {
        this.mainPayLabelInfo = mainPayLabelInfo;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(repaymentDesc);
        dest.writeString(interestDesc);
        dest.writeString(annualizedRateTips);
        dest.writeStringList(promotionList);
        dest.writeString(interestFreeFlag);
        dest.writeString(discount);
        dest.writeString(defaultChecked);
        dest.writeParcelable(mainPayLabelInfo, flags);
        dest.writeString(payTypeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesInstallmentDetail> CREATOR = new Creator<PayModesInstallmentDetail>() {
        @Override
        public PayModesInstallmentDetail createFromParcel(Parcel in) {
            return new PayModesInstallmentDetail(in);
        }

        @Override
        public PayModesInstallmentDetail[] newArray(int size) {
            return new PayModesInstallmentDetail[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesPayLabelDetail implements Parcelable {

    private String payLabelLogoUrl;
    private String payLabelCode;
    private String payLabelName;
    private String promotionName;
    private String defaultChecked;
    private PayModesMainPayLabelInfo mainPayLabelInfo;
    private ArrayList<PayModesInstallmentDetail> installmentDetails;

    public PayModesPayLabelDetail() {
    }

    protected PayModesPayLabelDetail(Parcel in) {
        payLabelLogoUrl = in.readString();
        payLabelCode = in.readString();
        payLabelName = in.readString();
        promotionName = in.readString();
        defaultChecked = in.readString();
        mainPayLabelInfo = in.readParcelable(PayModesMainPayLabelInfo.class.getClassLoader());
        installmentDetails = in.createTypedArrayList(PayModesInstallmentDetail.CREATOR);
    }

    public String getPayLabelLogoUrl() {
        return payLabelLogoUrl;
    }

    public void setPayLabelLogoUrl(String payLabelLogoUrl) {
        this.payLabelLogoUrl = payLabelLogoUrl;
    }

    public String getPayLabelCode() {
        return payLabelCode;
    }

    public void setPayLabelCode(String payLabelCode) {
        this.payLabelCode = payLabelCode;
    }

    public String getPayLabelName() {
        return payLabelName;
    }

    public void setPayLabelName(String payLabelName) {
        this.payLabelName = payLabelName;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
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

    public ArrayList<PayModesInstallmentDetail> getInstallmentDetails() {
        return installmentDetails;
    }

    public void setInstallmentDetails(ArrayList<PayModesInstallmentDetail> installmentDetails) {
        this.installmentDetails = installmentDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payLabelLogoUrl);
        dest.writeString(payLabelCode);
        dest.writeString(payLabelName);
        dest.writeString(promotionName);
        dest.writeString(defaultChecked);
        dest.writeParcelable(mainPayLabelInfo, flags);
        dest.writeTypedList(installmentDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesPayLabelDetail> CREATOR = new Creator<PayModesPayLabelDetail>() {
        @Override
        public PayModesPayLabelDetail createFromParcel(Parcel in) {
            return new PayModesPayLabelDetail(in);
        }

        @Override
        public PayModesPayLabelDetail[] newArray(int size) {
            return new PayModesPayLabelDetail[size];
        }
    };
}

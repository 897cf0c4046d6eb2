package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PreSingleClickPayInfo implements Parcelable {

    private String singleClickPayDetailLink;
    private String singleClickPayUserAgreement;
    private String resultPath;
    private String preSingleClickPay;

    public PreSingleClickPayInfo() {
    }

    protected PreSingleClickPayInfo(Parcel in) {
        singleClickPayDetailLink = in.readString();
        singleClickPayUserAgreement = in.readString();
        resultPath = in.readString();
        preSingleClickPay = in.readString();
    }

    public String getSingleClickPayDetailLink() {
        return singleClickPayDetailLink;
    }

    public void setSingleClickPayDetailLink(String singleClickPayDetailLink) {
        this.singleClickPayDetailLink = singleClickPayDetailLink;
    }

    public String getSingleClickPayUserAgreement() {
        return singleClickPayUserAgreement;
    }

    public void setSingleClickPayUserAgreement(String singleClickPayUserAgreement) {
        this.singleClickPayUserAgreement = singleClickPayUserAgreement;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getPreSingleClickPay() {
        return preSingleClickPay;
    }

    public void setPreSingleClickPay(String preSingleClickPay) {
        this.preSingleClickPay = preSingleClickPay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(singleClickPayDetailLink);
        dest.writeString(singleClickPayUserAgreement);
        dest.writeString(resultPath);
        dest.writeString(preSingleClickPay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreSingleClickPayInfo> CREATOR = new Creator<PreSingleClickPayInfo>() {
        @Override
        public PreSingleClickPayInfo createFromParcel(Parcel in) {
            return new PreSingleClickPayInfo(in);
        }

        @Override
        public PreSingleClickPayInfo[] newArray(int size) {
            return new PreSingleClickPayInfo[size];
        }
    };
}

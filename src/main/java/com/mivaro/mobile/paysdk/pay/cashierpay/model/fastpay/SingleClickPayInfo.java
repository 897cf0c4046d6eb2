package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayInfo implements Parcelable {

    private String singleClickPayDetailLink;
    private String singleClickPayUserAgreement;
    private String singleClickPaySerialNo;
    private String singleClickPayValidateType;
    private String singleClickPayTips;
    private String singleClickPayScene;
    private String singlePaySuccessUrl;

    public SingleClickPayInfo() {
    }

    protected SingleClickPayInfo(Parcel in) {
        singleClickPayDetailLink = in.readString();
        singleClickPayUserAgreement = in.readString();
        singleClickPaySerialNo = in.readString();
        singleClickPayValidateType = in.readString();
        singleClickPayTips = in.readString();
        singleClickPayScene = in.readString();
        singlePaySuccessUrl = in.readString();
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

    public String getSingleClickPaySerialNo() {
        return singleClickPaySerialNo;
    }

    public void setSingleClickPaySerialNo(String singleClickPaySerialNo) {
        this.singleClickPaySerialNo = singleClickPaySerialNo;
    }

    public String getSingleClickPayValidateType() {
        return singleClickPayValidateType;
    }

    public void setSingleClickPayValidateType(String singleClickPayValidateType) {
        this.singleClickPayValidateType = singleClickPayValidateType;
    }

    public String getSingleClickPayTips() {
        return singleClickPayTips;
    }

    public void setSingleClickPayTips(String singleClickPayTips) {
        this.singleClickPayTips = singleClickPayTips;
    }

    public String getSingleClickPayScene() {
        return singleClickPayScene;
    }

    public void setSingleClickPayScene(String singleClickPayScene) {
        this.singleClickPayScene = singleClickPayScene;
    }

    public String getSinglePaySuccessUrl() {
        return singlePaySuccessUrl;
    }

    public void setSinglePaySuccessUrl(String singlePaySuccessUrl) {
        this.singlePaySuccessUrl = singlePaySuccessUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(singleClickPayDetailLink);
        dest.writeString(singleClickPayUserAgreement);
        dest.writeString(singleClickPaySerialNo);
        dest.writeString(singleClickPayValidateType);
        dest.writeString(singleClickPayTips);
        dest.writeString(singleClickPayScene);
        dest.writeString(singlePaySuccessUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayInfo> CREATOR = new Creator<SingleClickPayInfo>() {
        @Override
        public SingleClickPayInfo createFromParcel(Parcel in) {
            return new SingleClickPayInfo(in);
        }

        @Override
        public SingleClickPayInfo[] newArray(int size) {
            return new SingleClickPayInfo[size];
        }
    };
}

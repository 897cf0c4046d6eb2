package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class QpayStamp implements Parcelable {

    private String bankName;
    private String typecn;
    private String endNum;
    private String quikAuthId;
    private String quickAuthType;
    private String type;
    private DealInfo dealInfo;
    private String signTypeFlag;
    private DealInfo entrustProtocolInfo;
    private String guideSignDoc;
    private String increaseLimitDoc;
    private String activityNameTemp;
    private String activityDetailTemp;
    private BankStatusInfo bankStatusInfo;

    public QpayStamp() {
    }

    protected QpayStamp(Parcel in) {
        bankName = in.readString();
        typecn = in.readString();
        endNum = in.readString();
        quikAuthId = in.readString();
        quickAuthType = in.readString();
        type = in.readString();
        dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        signTypeFlag = in.readString();
        entrustProtocolInfo = in.readParcelable(DealInfo.class.getClassLoader());
        guideSignDoc = in.readString();
        increaseLimitDoc = in.readString();
        activityNameTemp = in.readString();
        activityDetailTemp = in.readString();
        bankStatusInfo = in.readParcelable(BankStatusInfo.class.getClassLoader());
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTypecn() {
        return typecn;
    }

    public void setTypecn(String typecn) {
        this.typecn = typecn;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getQuikAuthId() {
        return quikAuthId;
    }

    public void setQuikAuthId(String quikAuthId) {
        this.quikAuthId = quikAuthId;
    }

    public String getQuickAuthType() {
        return quickAuthType;
    }

    public void setQuickAuthType(String quickAuthType) {
        this.quickAuthType = quickAuthType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DealInfo getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(DealInfo dealInfo) {
        this.dealInfo = dealInfo;
    }

    public String getSignTypeFlag() {
        return signTypeFlag;
    }

    public void setSignTypeFlag(String signTypeFlag) {
        this.signTypeFlag = signTypeFlag;
    }

    public DealInfo getEntrustProtocolInfo() {
        return entrustProtocolInfo;
    }

    public void setEntrustProtocolInfo(DealInfo entrustProtocolInfo) {
        this.entrustProtocolInfo = entrustProtocolInfo;
    }

    public String getGuideSignDoc() {
        return guideSignDoc;
    }

    public void setGuideSignDoc(String guideSignDoc) {
        this.guideSignDoc = guideSignDoc;
    }

    public String getIncreaseLimitDoc() {
        return increaseLimitDoc;
    }

    public void setIncreaseLimitDoc(String increaseLimitDoc) {
        this.increaseLimitDoc = increaseLimitDoc;
    }

    public String getActivityNameTemp() {
        return activityNameTemp;
    }

    public void setActivityNameTemp(String activityNameTemp) {
        this.activityNameTemp = activityNameTemp;
    }

    public String getActivityDetailTemp() {
        return activityDetailTemp;
    }

    public void setActivityDetailTemp(String activityDetailTemp) {
        this.activityDetailTemp = activityDetailTemp;
    }

    public BankStatusInfo getBankStatusInfo() {
        return bankStatusInfo;
    }

    public void setBankStatusInfo(BankStatusInfo bankStatusInfo) {
        this.bankStatusInfo = bankStatusInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(typecn);
        dest.writeString(endNum);
        dest.writeString(quikAuthId);
        dest.writeString(quickAuthType);
        dest.writeString(type);
        dest.writeParcelable(dealInfo, flags);
        dest.writeString(signTypeFlag);
        dest.writeParcelable(entrustProtocolInfo, flags);
        dest.writeString(guideSignDoc);
        dest.writeString(increaseLimitDoc);
        dest.writeString(activityNameTemp);
        dest.writeString(activityDetailTemp);
        dest.writeParcelable(bankStatusInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QpayStamp> CREATOR = new Creator<QpayStamp>() {
        @Override
        public QpayStamp createFromParcel(Parcel in) {
            return new QpayStamp(in);
        }

        @Override
        public QpayStamp[] newArray(int size) {
            return new QpayStamp[size];
        }
    };
}

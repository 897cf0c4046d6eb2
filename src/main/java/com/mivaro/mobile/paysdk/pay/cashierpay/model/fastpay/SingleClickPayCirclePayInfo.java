package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayCirclePayInfo implements Parcelable {

    private int animatorStatus;
    private String payIndex;
    private String payStatus;
    private String payResult;
    private String cardNo;
    private String bankName;
    private String failCopywriter;

    public SingleClickPayCirclePayInfo() {
    }

    protected SingleClickPayCirclePayInfo(Parcel in) {
        animatorStatus = in.readInt();
        payIndex = in.readString();
        payStatus = in.readString();
        payResult = in.readString();
        cardNo = in.readString();
        bankName = in.readString();
        failCopywriter = in.readString();
    }

    public int getAnimatorStatus() {
        return animatorStatus;
    }

    public void setAnimatorStatus(int animatorStatus) {
        this.animatorStatus = animatorStatus;
    }

    public String getPayIndex() {
        return payIndex;
    }

    public void setPayIndex(String payIndex) {
        this.payIndex = payIndex;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getFailCopywriter() {
        return failCopywriter;
    }

    public void setFailCopywriter(String failCopywriter) {
        this.failCopywriter = failCopywriter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(animatorStatus);
        dest.writeString(payIndex);
        dest.writeString(payStatus);
        dest.writeString(payResult);
        dest.writeString(cardNo);
        dest.writeString(bankName);
        dest.writeString(failCopywriter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayCirclePayInfo> CREATOR = new Creator<SingleClickPayCirclePayInfo>() {
        @Override
        public SingleClickPayCirclePayInfo createFromParcel(Parcel in) {
            return new SingleClickPayCirclePayInfo(in);
        }

        @Override
        public SingleClickPayCirclePayInfo[] newArray(int size) {
            return new SingleClickPayCirclePayInfo[size];
        }
    };
}

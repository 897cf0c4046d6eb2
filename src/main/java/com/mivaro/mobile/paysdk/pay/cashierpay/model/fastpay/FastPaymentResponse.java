package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class FastPaymentResponse implements Parcelable {

    private String payResultScene;
    private SingleClickPayResult singleClickPayResult;
    private String showCashierSerialNo;
    private SingleClickPayInfo singleClickPayInfo;
    private boolean needSms;
    private FastPaymentSms smsInfo;

    public FastPaymentResponse() {
    }

    protected FastPaymentResponse(Parcel in) {
        payResultScene = in.readString();
        singleClickPayResult = in.readParcelable(SingleClickPayResult.class.getClassLoader());
        showCashierSerialNo = in.readString();
        singleClickPayInfo = in.readParcelable(SingleClickPayInfo.class.getClassLoader());
        needSms = in.readByte() != 0;
        smsInfo = in.readParcelable(FastPaymentSms.class.getClassLoader());
    }

    public String getPayResultScene() {
        return payResultScene;
    }

    public void setPayResultScene(String payResultScene) {
        this.payResultScene = payResultScene;
    }

    public SingleClickPayResult getSingleClickPayResult() {
        return singleClickPayResult;
    }

    public void setSingleClickPayResult(SingleClickPayResult singleClickPayResult) {
        this.singleClickPayResult = singleClickPayResult;
    }

    public String getShowCashierSerialNo() {
        return showCashierSerialNo;
    }

    public void setShowCashierSerialNo(String showCashierSerialNo) {
        this.showCashierSerialNo = showCashierSerialNo;
    }

    public SingleClickPayInfo getSingleClickPayInfo() {
        return singleClickPayInfo;
    }

    public void setSingleClickPayInfo(SingleClickPayInfo singleClickPayInfo) {
        this.singleClickPayInfo = singleClickPayInfo;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public FastPaymentSms getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(FastPaymentSms smsInfo) {
        this.smsInfo = smsInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payResultScene);
        dest.writeParcelable(singleClickPayResult, flags);
        dest.writeString(showCashierSerialNo);
        dest.writeParcelable(singleClickPayInfo, flags);
        dest.writeByte((byte) (needSms ? 1 : 0));
        dest.writeParcelable(smsInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FastPaymentResponse> CREATOR = new Creator<FastPaymentResponse>() {
        @Override
        public FastPaymentResponse createFromParcel(Parcel in) {
            return new FastPaymentResponse(in);
        }

        @Override
        public FastPaymentResponse[] newArray(int size) {
            return new FastPaymentResponse[size];
        }
    };
}

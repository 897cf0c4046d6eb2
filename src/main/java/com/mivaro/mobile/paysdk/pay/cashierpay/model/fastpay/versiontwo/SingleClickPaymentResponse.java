package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPaymentResponse implements Parcelable {

    private String paySuccessUrl;
    private UnfreezeInfo unfreezeInfo;
    private String payResultScene;
    private SingleClickPayResult singleClickPayResult;
    private String showCashierSerialNo;

    public SingleClickPaymentResponse() {
    }

    protected SingleClickPaymentResponse(Parcel in) {
        paySuccessUrl = in.readString();
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        payResultScene = in.readString();
        singleClickPayResult = in.readParcelable(SingleClickPayResult.class.getClassLoader());
        showCashierSerialNo = in.readString();
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paySuccessUrl);
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeString(payResultScene);
        dest.writeParcelable(singleClickPayResult, flags);
        dest.writeString(showCashierSerialNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPaymentResponse> CREATOR = new Creator<SingleClickPaymentResponse>() {
        @Override
        public SingleClickPaymentResponse createFromParcel(Parcel in) {
            return new SingleClickPaymentResponse(in);
        }

        @Override
        public SingleClickPaymentResponse[] newArray(int size) {
            return new SingleClickPaymentResponse[size];
        }
    };
}

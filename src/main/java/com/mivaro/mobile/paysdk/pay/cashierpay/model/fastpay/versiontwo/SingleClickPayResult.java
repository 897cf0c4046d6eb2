package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayResult implements Parcelable {

    private ValidateFaceElement validateFaceElement;
    private SingleClickPaySecurity security;
    private SingleClickPayFailInfo cyclePayFailInfo;
    private String callCashierType;
    private SingleClickPayNewLeadInfo singleClickPayLeadInfo;
    private SingleClickPaySuccessInfo paySuccessInfo;

    public SingleClickPayResult() {
    }

    protected SingleClickPayResult(Parcel in) {
        validateFaceElement = in.readParcelable(ValidateFaceElement.class.getClassLoader());
        security = in.readParcelable(SingleClickPaySecurity.class.getClassLoader());
        cyclePayFailInfo = in.readParcelable(SingleClickPayFailInfo.class.getClassLoader());
        callCashierType = in.readString();
        singleClickPayLeadInfo = in.readParcelable(SingleClickPayNewLeadInfo.class.getClassLoader());
        paySuccessInfo = in.readParcelable(SingleClickPaySuccessInfo.class.getClassLoader());
    }

    public ValidateFaceElement getValidateFaceElement() {
        return validateFaceElement;
    }

    public void setValidateFaceElement(ValidateFaceElement validateFaceElement) {
        this.validateFaceElement = validateFaceElement;
    }

    public SingleClickPaySecurity getSecurity() {
        return security;
    }

    public void setSecurity(SingleClickPaySecurity security) {
        this.security = security;
    }

    public SingleClickPayFailInfo getCyclePayFailInfo() {
        return cyclePayFailInfo;
    }

    public void setCyclePayFailInfo(SingleClickPayFailInfo cyclePayFailInfo) {
        this.cyclePayFailInfo = cyclePayFailInfo;
    }

    public String getCallCashierType() {
        return callCashierType;
    }

    public void setCallCashierType(String callCashierType) {
        this.callCashierType = callCashierType;
    }

    public SingleClickPayNewLeadInfo getSingleClickPayLeadInfo() {
        return singleClickPayLeadInfo;
    }

    public void setSingleClickPayLeadInfo(SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        this.singleClickPayLeadInfo = singleClickPayLeadInfo;
    }

    public SingleClickPaySuccessInfo getPaySuccessInfo() {
        return paySuccessInfo;
    }

    public void setPaySuccessInfo(SingleClickPaySuccessInfo paySuccessInfo) {
        this.paySuccessInfo = paySuccessInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(validateFaceElement, flags);
        dest.writeParcelable(security, flags);
        dest.writeParcelable(cyclePayFailInfo, flags);
        dest.writeString(callCashierType);
        dest.writeParcelable(singleClickPayLeadInfo, flags);
        dest.writeParcelable(paySuccessInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayResult> CREATOR = new Creator<SingleClickPayResult>() {
        @Override
        public SingleClickPayResult createFromParcel(Parcel in) {
            return new SingleClickPayResult(in);
        }

        @Override
        public SingleClickPayResult[] newArray(int size) {
            return new SingleClickPayResult[size];
        }
    };
}

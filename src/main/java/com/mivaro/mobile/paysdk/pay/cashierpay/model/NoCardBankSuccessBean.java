package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCardBankSuccessBean implements Parcelable {

    private String redirectUrl;
    private String delayQueryTime;
    private String redirectSDKUrl;
    private String secFieldName;
    private String secFieldValue;
    private String redirectAppUrl;
    private ValidateFaceElement validateFaceElement;

    public NoCardBankSuccessBean() {
    }

    protected NoCardBankSuccessBean(Parcel in) {
        redirectUrl = in.readString();
        delayQueryTime = in.readString();
        redirectSDKUrl = in.readString();
        secFieldName = in.readString();
        secFieldValue = in.readString();
        redirectAppUrl = in.readString();
        validateFaceElement = in.readParcelable(ValidateFaceElement.class.getClassLoader());
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getDelayQueryTime() {
        return delayQueryTime;
    }

    public void setDelayQueryTime(String delayQueryTime) {
        this.delayQueryTime = delayQueryTime;
    }

    public String getRedirectSDKUrl() {
        return redirectSDKUrl;
    }

    public void setRedirectSDKUrl(String redirectSDKUrl) {
        this.redirectSDKUrl = redirectSDKUrl;
    }

    public String getSecFieldName() {
        return secFieldName;
    }

    public void setSecFieldName(String secFieldName) {
        this.secFieldName = secFieldName;
    }

    public String getSecFieldValue() {
        return secFieldValue;
    }

    public void setSecFieldValue(String secFieldValue) {
        this.secFieldValue = secFieldValue;
    }

    public String getRedirectAppUrl() {
        return redirectAppUrl;
    }

    public void setRedirectAppUrl(String redirectAppUrl) {
        this.redirectAppUrl = redirectAppUrl;
    }

    public ValidateFaceElement getValidateFaceElement() {
        return validateFaceElement;
    }

    public void setValidateFaceElement(ValidateFaceElement validateFaceElement) {
        this.validateFaceElement = validateFaceElement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redirectUrl);
        dest.writeString(delayQueryTime);
        dest.writeString(redirectSDKUrl);
        dest.writeString(secFieldName);
        dest.writeString(secFieldValue);
        dest.writeString(redirectAppUrl);
        dest.writeParcelable(validateFaceElement, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCardBankSuccessBean> CREATOR = new Creator<NoCardBankSuccessBean>() {
        @Override
        public NoCardBankSuccessBean createFromParcel(Parcel in) {
            return new NoCardBankSuccessBean(in);
        }

        @Override
        public NoCardBankSuccessBean[] newArray(int size) {
            return new NoCardBankSuccessBean[size];
        }
    };
}

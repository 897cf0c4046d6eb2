package com.mivaro.mobile.paysdk.kernel.businessdelegate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entrusted-pay (bank signing) server payload, parsed with fastjson and passed on as a Parcelable.
 */
public class FaceValidateRequest implements Parcelable {

    private String resultCode;
    private ValidateFaceElement validateFaceElement;
    private String resultMsg;

    public FaceValidateRequest() {
    }

    protected FaceValidateRequest(Parcel in) {
        resultCode = in.readString();
        validateFaceElement = in.readParcelable(ValidateFaceElement.class.getClassLoader());
        resultMsg = in.readString();
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ValidateFaceElement getValidateFaceElement() {
        return validateFaceElement;
    }

    public void setValidateFaceElement(ValidateFaceElement validateFaceElement) {
        this.validateFaceElement = validateFaceElement;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeParcelable(validateFaceElement, flags);
        dest.writeString(resultMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FaceValidateRequest> CREATOR = new Creator<FaceValidateRequest>() {
        @Override
        public FaceValidateRequest createFromParcel(Parcel in) {
            return new FaceValidateRequest(in);
        }

        @Override
        public FaceValidateRequest[] newArray(int size) {
            return new FaceValidateRequest[size];
        }
    };
}

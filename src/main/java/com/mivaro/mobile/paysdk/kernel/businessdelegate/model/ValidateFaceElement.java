package com.mivaro.mobile.paysdk.kernel.businessdelegate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entrusted-pay (bank signing) server payload, parsed with fastjson and passed on as a Parcelable.
 */
public class ValidateFaceElement implements Parcelable {

    private String imageSequence;
    private String faceSerialNo;
    private String serialNo;
    private String userNo;
    private String verifyFlag;
    private String verifyResult;
    private String faceType;
    private String verifyMode;
    private String faceVerifyFlag;
    private String faceVerifyStatus;
    private String useFlag;
    private String needFace;
    private String verifyStatus;

    public ValidateFaceElement() {
    }

    protected ValidateFaceElement(Parcel in) {
        imageSequence = in.readString();
        faceSerialNo = in.readString();
        serialNo = in.readString();
        userNo = in.readString();
        verifyFlag = in.readString();
        verifyResult = in.readString();
        faceType = in.readString();
        verifyMode = in.readString();
        faceVerifyFlag = in.readString();
        faceVerifyStatus = in.readString();
        useFlag = in.readString();
        needFace = in.readString();
        verifyStatus = in.readString();
    }

    public String getImageSequence() {
        return imageSequence;
    }

    public void setImageSequence(String imageSequence) {
        this.imageSequence = imageSequence;
    }

    public String getFaceSerialNo() {
        return faceSerialNo;
    }

    public void setFaceSerialNo(String faceSerialNo) {
        this.faceSerialNo = faceSerialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public String getFaceVerifyFlag() {
        return faceVerifyFlag;
    }

    public void setFaceVerifyFlag(String faceVerifyFlag) {
        this.faceVerifyFlag = faceVerifyFlag;
    }

    public String getFaceVerifyStatus() {
        return faceVerifyStatus;
    }

    public void setFaceVerifyStatus(String faceVerifyStatus) {
        this.faceVerifyStatus = faceVerifyStatus;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public String getNeedFace() {
        return needFace;
    }

    public void setNeedFace(String needFace) {
        this.needFace = needFace;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageSequence);
        dest.writeString(faceSerialNo);
        dest.writeString(serialNo);
        dest.writeString(userNo);
        dest.writeString(verifyFlag);
        dest.writeString(verifyResult);
        dest.writeString(faceType);
        dest.writeString(verifyMode);
        dest.writeString(faceVerifyFlag);
        dest.writeString(faceVerifyStatus);
        dest.writeString(useFlag);
        dest.writeString(needFace);
        dest.writeString(verifyStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValidateFaceElement> CREATOR = new Creator<ValidateFaceElement>() {
        @Override
        public ValidateFaceElement createFromParcel(Parcel in) {
            return new ValidateFaceElement(in);
        }

        @Override
        public ValidateFaceElement[] newArray(int size) {
            return new ValidateFaceElement[size];
        }
    };
}

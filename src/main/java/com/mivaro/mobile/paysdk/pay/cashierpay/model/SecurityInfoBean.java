package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SecurityInfoBean implements Parcelable {

    private UserAuthorizeInfo userAuthorizeInfo;
    private boolean isFirstSimplePwd;
    private boolean needCert;
    private String[] cerSeirlNumberList;
    private boolean isOpenPhonePwd;
    private boolean isOpenJotPay;
    private String jotAmount;
    private boolean isFaceFreePwd;
    private boolean secondSignSimplePass;
    private boolean isReqPaymentPwd;
    private String channelCode;
    private boolean isNeedCert;
    private String ifNeedPayPwd;
    private boolean allNeedCert;

    public SecurityInfoBean() {
    }

    protected SecurityInfoBean(Parcel in) {
        userAuthorizeInfo = in.readParcelable(UserAuthorizeInfo.class.getClassLoader());
        isFirstSimplePwd = in.readByte() != 0;
        needCert = in.readByte() != 0;
        cerSeirlNumberList = in.createStringArray();
        isOpenPhonePwd = in.readByte() != 0;
        isOpenJotPay = in.readByte() != 0;
        jotAmount = in.readString();
        isFaceFreePwd = in.readByte() != 0;
        secondSignSimplePass = in.readByte() != 0;
        isReqPaymentPwd = in.readByte() != 0;
        channelCode = in.readString();
        isNeedCert = in.readByte() != 0;
        ifNeedPayPwd = in.readString();
        allNeedCert = in.readByte() != 0;
    }

    public UserAuthorizeInfo getUserAuthorizeInfo() {
        return userAuthorizeInfo;
    }

    public void setUserAuthorizeInfo(UserAuthorizeInfo userAuthorizeInfo) {
        this.userAuthorizeInfo = userAuthorizeInfo;
    }

    public boolean isIsFirstSimplePwd() {
        return isFirstSimplePwd;
    }

    public void setIsFirstSimplePwd(boolean isFirstSimplePwd) {
        this.isFirstSimplePwd = isFirstSimplePwd;
    }

    public boolean isNeedCert() {
        return needCert;
    }

    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    public String[] getCerSeirlNumberList() {
        return cerSeirlNumberList;
    }

    public void setCerSeirlNumberList(String[] cerSeirlNumberList) {
        this.cerSeirlNumberList = cerSeirlNumberList;
    }

    public boolean isIsOpenPhonePwd() {
        return isOpenPhonePwd;
    }

    public void setIsOpenPhonePwd(boolean isOpenPhonePwd) {
        this.isOpenPhonePwd = isOpenPhonePwd;
    }

    public boolean isIsOpenJotPay() {
        return isOpenJotPay;
    }

    public void setIsOpenJotPay(boolean isOpenJotPay) {
        this.isOpenJotPay = isOpenJotPay;
    }

    public String getJotAmount() {
        return jotAmount;
    }

    public void setJotAmount(String jotAmount) {
        this.jotAmount = jotAmount;
    }

    public boolean isIsFaceFreePwd() {
        return isFaceFreePwd;
    }

    public void setIsFaceFreePwd(boolean isFaceFreePwd) {
        this.isFaceFreePwd = isFaceFreePwd;
    }

    public boolean isSecondSignSimplePass() {
        return secondSignSimplePass;
    }

    public void setSecondSignSimplePass(boolean secondSignSimplePass) {
        this.secondSignSimplePass = secondSignSimplePass;
    }

    public boolean isIsReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    public void setIsReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isIsNeedCert() {
        return isNeedCert;
    }

    public void setIsNeedCert(boolean isNeedCert) {
        this.isNeedCert = isNeedCert;
    }

    public String getIfNeedPayPwd() {
        return ifNeedPayPwd;
    }

    public void setIfNeedPayPwd(String ifNeedPayPwd) {
        this.ifNeedPayPwd = ifNeedPayPwd;
    }

    public boolean isAllNeedCert() {
        return allNeedCert;
    }

    public void setAllNeedCert(boolean allNeedCert) {
        this.allNeedCert = allNeedCert;
    }

    /**
     * Drops a certificate serial number that failed, so the next payment does not offer it again.
     */
    public void updateCerSeirlNumberList(String serialNumber) {
        if (cerSeirlNumberList == null || serialNumber == null) {
            return;
        }
        ArrayList<String> kept = new ArrayList<String>();
        for (String sn : cerSeirlNumberList) {
            if (!serialNumber.equals(sn)) {
                kept.add(sn);
            }
        }
        cerSeirlNumberList = kept.toArray(new String[0]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userAuthorizeInfo, flags);
        dest.writeByte((byte) (isFirstSimplePwd ? 1 : 0));
        dest.writeByte((byte) (needCert ? 1 : 0));
        dest.writeStringArray(cerSeirlNumberList);
        dest.writeByte((byte) (isOpenPhonePwd ? 1 : 0));
        dest.writeByte((byte) (isOpenJotPay ? 1 : 0));
        dest.writeString(jotAmount);
        dest.writeByte((byte) (isFaceFreePwd ? 1 : 0));
        dest.writeByte((byte) (secondSignSimplePass ? 1 : 0));
        dest.writeByte((byte) (isReqPaymentPwd ? 1 : 0));
        dest.writeString(channelCode);
        dest.writeByte((byte) (isNeedCert ? 1 : 0));
        dest.writeString(ifNeedPayPwd);
        dest.writeByte((byte) (allNeedCert ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityInfoBean> CREATOR = new Creator<SecurityInfoBean>() {
        @Override
        public SecurityInfoBean createFromParcel(Parcel in) {
            return new SecurityInfoBean(in);
        }

        @Override
        public SecurityInfoBean[] newArray(int size) {
            return new SecurityInfoBean[size];
        }
    };
}

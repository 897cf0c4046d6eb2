package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    private String appCode;
    private String contactId;
    private String contactStatus;
    private String ebuyNumber;
    private String enContactId;
    private String isAutoNick;
    private int isInPhone;
    private String nickName;
    private String phoneName;
    private String phoneNumber;
    private String phoneSearchNumber;
    private String pinyinName;
    private String portraitUrl;
    private String remarksName;
    private int sex;
    private String signature;
    private String verificationInfo;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactStatus() {
        return contactStatus;
    }

    public String getEbuyNumber() {
        return ebuyNumber;
    }

    public String getEnContactId() {
        return enContactId;
    }

    public String getIsAutoNick() {
        return isAutoNick;
    }

    public int getIsInPhone() {
        return isInPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneSearchNumber() {
        return phoneSearchNumber;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getVerificationInfo() {
        return verificationInfo;
    }

    public void setContactStatus(String contactStatus) {
        this.contactStatus = contactStatus;
    }

    public void setEnContactId(String enContactId) {
        this.enContactId = enContactId;
    }

    public void setIsAutoNick(String isAutoNick) {
        this.isAutoNick = isAutoNick;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }
}

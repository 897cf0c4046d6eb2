package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PromotionTips;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsInfo;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CashierSendSms implements Parcelable {

    private SmsInfo smsInfo;
    private String payOrderId;
    private String finalPayAmount;
    private PromotionTips promotionTips;
    private String quickAuthId;
    private String quickAuthType;
    private String smsType;
    private String msgCount;

    public CashierSendSms() {
    }

    protected CashierSendSms(Parcel in) {
        smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        payOrderId = in.readString();
        finalPayAmount = in.readString();
        promotionTips = in.readParcelable(PromotionTips.class.getClassLoader());
        quickAuthId = in.readString();
        quickAuthType = in.readString();
        smsType = in.readString();
        msgCount = in.readString();
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public PromotionTips getPromotionTips() {
        return promotionTips;
    }

    public void setPromotionTips(PromotionTips promotionTips) {
        this.promotionTips = promotionTips;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public String getQuickAuthType() {
        return quickAuthType;
    }

    public void setQuickAuthType(String quickAuthType) {
        this.quickAuthType = quickAuthType;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(payOrderId);
        dest.writeString(finalPayAmount);
        dest.writeParcelable(promotionTips, flags);
        dest.writeString(quickAuthId);
        dest.writeString(quickAuthType);
        dest.writeString(smsType);
        dest.writeString(msgCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashierSendSms> CREATOR = new Creator<CashierSendSms>() {
        @Override
        public CashierSendSms createFromParcel(Parcel in) {
            return new CashierSendSms(in);
        }

        @Override
        public CashierSendSms[] newArray(int size) {
            return new CashierSendSms[size];
        }
    };
}

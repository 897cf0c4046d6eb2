package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class LeadCompletionInfo implements Parcelable {

    private String leadUrl;
    private String describeMsg;
    private String btnText;
    private String leadFlag;

    public LeadCompletionInfo() {
    }

    protected LeadCompletionInfo(Parcel in) {
        leadUrl = in.readString();
        describeMsg = in.readString();
        btnText = in.readString();
        leadFlag = in.readString();
    }

    public String getLeadUrl() {
        return leadUrl;
    }

    public void setLeadUrl(String leadUrl) {
        this.leadUrl = leadUrl;
    }

    public String getDescribeMsg() {
        return describeMsg;
    }

    public void setDescribeMsg(String describeMsg) {
        this.describeMsg = describeMsg;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getLeadFlag() {
        return leadFlag;
    }

    public void setLeadFlag(String leadFlag) {
        this.leadFlag = leadFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leadUrl);
        dest.writeString(describeMsg);
        dest.writeString(btnText);
        dest.writeString(leadFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeadCompletionInfo> CREATOR = new Creator<LeadCompletionInfo>() {
        @Override
        public LeadCompletionInfo createFromParcel(Parcel in) {
            return new LeadCompletionInfo(in);
        }

        @Override
        public LeadCompletionInfo[] newArray(int size) {
            return new LeadCompletionInfo[size];
        }
    };
}

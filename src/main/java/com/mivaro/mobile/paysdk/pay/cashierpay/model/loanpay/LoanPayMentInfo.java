package com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class LoanPayMentInfo implements Parcelable {

    private String loanPayWhiteToken;
    private String explainAbateMsg;
    private String explainUrl;
    private String applyUrl;

    public LoanPayMentInfo() {
    }

    protected LoanPayMentInfo(Parcel in) {
        loanPayWhiteToken = in.readString();
        explainAbateMsg = in.readString();
        explainUrl = in.readString();
        applyUrl = in.readString();
    }

    public String getLoanPayWhiteToken() {
        return loanPayWhiteToken;
    }

    public void setLoanPayWhiteToken(String loanPayWhiteToken) {
        this.loanPayWhiteToken = loanPayWhiteToken;
    }

    public String getExplainAbateMsg() {
        return explainAbateMsg;
    }

    public void setExplainAbateMsg(String explainAbateMsg) {
        this.explainAbateMsg = explainAbateMsg;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loanPayWhiteToken);
        dest.writeString(explainAbateMsg);
        dest.writeString(explainUrl);
        dest.writeString(applyUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoanPayMentInfo> CREATOR = new Creator<LoanPayMentInfo>() {
        @Override
        public LoanPayMentInfo createFromParcel(Parcel in) {
            return new LoanPayMentInfo(in);
        }

        @Override
        public LoanPayMentInfo[] newArray(int size) {
            return new LoanPayMentInfo[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class UnfreezeResponseInfoBean implements Parcelable {

    private UnfreezeInfo unfreezeInfo;
    private LeadCompletionInfo leadCompletionInfo;

    public UnfreezeResponseInfoBean() {
    }

    protected UnfreezeResponseInfoBean(Parcel in) {
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        leadCompletionInfo = in.readParcelable(LeadCompletionInfo.class.getClassLoader());
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
    }

    public LeadCompletionInfo getLeadCompletionInfo() {
        return leadCompletionInfo;
    }

    public void setLeadCompletionInfo(LeadCompletionInfo leadCompletionInfo) {
        this.leadCompletionInfo = leadCompletionInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeParcelable(leadCompletionInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnfreezeResponseInfoBean> CREATOR = new Creator<UnfreezeResponseInfoBean>() {
        @Override
        public UnfreezeResponseInfoBean createFromParcel(Parcel in) {
            return new UnfreezeResponseInfoBean(in);
        }

        @Override
        public UnfreezeResponseInfoBean[] newArray(int size) {
            return new UnfreezeResponseInfoBean[size];
        }
    };
}

package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PromotionTipsDetail implements Parcelable {

    private String activityStatus;
    private String activityDescription;
    private String activityAmount;
    private String disabledReason;

    public PromotionTipsDetail() {
    }

    protected PromotionTipsDetail(Parcel in) {
        activityStatus = in.readString();
        activityDescription = in.readString();
        activityAmount = in.readString();
        disabledReason = in.readString();
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(String activityAmount) {
        this.activityAmount = activityAmount;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public void setDisabledReason(String disabledReason) {
        this.disabledReason = disabledReason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityStatus);
        dest.writeString(activityDescription);
        dest.writeString(activityAmount);
        dest.writeString(disabledReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionTipsDetail> CREATOR = new Creator<PromotionTipsDetail>() {
        @Override
        public PromotionTipsDetail createFromParcel(Parcel in) {
            return new PromotionTipsDetail(in);
        }

        @Override
        public PromotionTipsDetail[] newArray(int size) {
            return new PromotionTipsDetail[size];
        }
    };
}

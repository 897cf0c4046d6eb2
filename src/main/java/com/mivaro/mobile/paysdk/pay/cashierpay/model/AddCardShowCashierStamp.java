package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class AddCardShowCashierStamp implements Parcelable {

    private String activityLabelDesc;
    private CardActivityInfo defaultSelectedAddCardActivityInfo;
    private ArrayList<CardActivityInfo> addCardActivityInfo;
    private String needToShowActivityInfo;
    private String minCardNoQuery;
    private ArrayList<String> stayLabel;

    public AddCardShowCashierStamp() {
    }

    protected AddCardShowCashierStamp(Parcel in) {
        activityLabelDesc = in.readString();
        defaultSelectedAddCardActivityInfo = in.readParcelable(CardActivityInfo.class.getClassLoader());
        addCardActivityInfo = in.createTypedArrayList(CardActivityInfo.CREATOR);
        needToShowActivityInfo = in.readString();
        minCardNoQuery = in.readString();
        stayLabel = in.createStringArrayList();
    }

    public String getActivityLabelDesc() {
        return activityLabelDesc;
    }

    public void setActivityLabelDesc(String activityLabelDesc) {
        this.activityLabelDesc = activityLabelDesc;
    }

    public CardActivityInfo getDefaultSelectedAddCardActivityInfo() {
        return defaultSelectedAddCardActivityInfo;
    }

    public void setDefaultSelectedAddCardActivityInfo(CardActivityInfo defaultSelectedAddCardActivityInfo) {
        this.defaultSelectedAddCardActivityInfo = defaultSelectedAddCardActivityInfo;
    }

    public ArrayList<CardActivityInfo> getAddCardActivityInfo() {
        return addCardActivityInfo;
    }

    public void setAddCardActivityInfo(ArrayList<CardActivityInfo> addCardActivityInfo) {
        this.addCardActivityInfo = addCardActivityInfo;
    }

    public String getNeedToShowActivityInfo() {
        return needToShowActivityInfo;
    }

    public void setNeedToShowActivityInfo(String needToShowActivityInfo) {
        this.needToShowActivityInfo = needToShowActivityInfo;
    }

    public String getMinCardNoQuery() {
        return minCardNoQuery;
    }

    public void setMinCardNoQuery(String minCardNoQuery) {
        this.minCardNoQuery = minCardNoQuery;
    }

    public ArrayList<String> getStayLabel() {
        return stayLabel;
    }

    public void setStayLabel(ArrayList<String> stayLabel) {
        this.stayLabel = stayLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityLabelDesc);
        dest.writeParcelable(defaultSelectedAddCardActivityInfo, flags);
        dest.writeTypedList(addCardActivityInfo);
        dest.writeString(needToShowActivityInfo);
        dest.writeString(minCardNoQuery);
        dest.writeStringList(stayLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddCardShowCashierStamp> CREATOR = new Creator<AddCardShowCashierStamp>() {
        @Override
        public AddCardShowCashierStamp createFromParcel(Parcel in) {
            return new AddCardShowCashierStamp(in);
        }

        @Override
        public AddCardShowCashierStamp[] newArray(int size) {
            return new AddCardShowCashierStamp[size];
        }
    };
}

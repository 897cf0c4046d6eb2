package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SalesModeBean implements Parcelable {

    private String orderSaleAmount;
    private String payChannelCode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String salesId;
    private String activityCode;
    private String activityName;
    private ArrayList<String> instalmentPeriods;
    private boolean isChannelSale;

    public SalesModeBean() {
    }

    protected SalesModeBean(Parcel in) {
        orderSaleAmount = in.readString();
        payChannelCode = in.readString();
        payTypeCode = in.readString();
        providerCode = in.readString();
        rcsCode = in.readString();
        salesId = in.readString();
        activityCode = in.readString();
        activityName = in.readString();
        instalmentPeriods = in.createStringArrayList();
        isChannelSale = in.readByte() != 0;
    }

    public String getOrderSaleAmount() {
        return orderSaleAmount;
    }

    public void setOrderSaleAmount(String orderSaleAmount) {
        this.orderSaleAmount = orderSaleAmount;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ArrayList<String> getInstalmentPeriods() {
        return instalmentPeriods;
    }

    public void setInstalmentPeriods(ArrayList<String> instalmentPeriods) {
        this.instalmentPeriods = instalmentPeriods;
    }

    public boolean isIsChannelSale() {
        return isChannelSale;
    }

    public void setIsChannelSale(boolean isChannelSale) {
        this.isChannelSale = isChannelSale;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSaleAmount);
        dest.writeString(payChannelCode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(salesId);
        dest.writeString(activityCode);
        dest.writeString(activityName);
        dest.writeStringList(instalmentPeriods);
        dest.writeByte((byte) (isChannelSale ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SalesModeBean> CREATOR = new Creator<SalesModeBean>() {
        @Override
        public SalesModeBean createFromParcel(Parcel in) {
            return new SalesModeBean(in);
        }

        @Override
        public SalesModeBean[] newArray(int size) {
            return new SalesModeBean[size];
        }
    };
}

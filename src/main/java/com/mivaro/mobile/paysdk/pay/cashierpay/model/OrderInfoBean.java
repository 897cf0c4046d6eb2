package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class OrderInfoBean implements Parcelable {

    private String payOrderId;
    private String orderType;
    private String[] merchantOrderIds;
    private String totalFee;
    private String finalPayAmount;
    private String overseasProtocol;
    private String foreignCurrency;
    private String merchantNo;

    public OrderInfoBean() {
    }

    protected OrderInfoBean(Parcel in) {
        payOrderId = in.readString();
        orderType = in.readString();
        merchantOrderIds = in.createStringArray();
        totalFee = in.readString();
        finalPayAmount = in.readString();
        overseasProtocol = in.readString();
        foreignCurrency = in.readString();
        merchantNo = in.readString();
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String[] getMerchantOrderIds() {
        return merchantOrderIds;
    }

    public void setMerchantOrderIds(String[] merchantOrderIds) {
        this.merchantOrderIds = merchantOrderIds;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getOverseasProtocol() {
        return overseasProtocol;
    }

    public void setOverseasProtocol(String overseasProtocol) {
        this.overseasProtocol = overseasProtocol;
    }

    public String getForeignCurrency() {
        return foreignCurrency;
    }

    public void setForeignCurrency(String foreignCurrency) {
        this.foreignCurrency = foreignCurrency;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        dest.writeString(orderType);
        dest.writeStringArray(merchantOrderIds);
        dest.writeString(totalFee);
        dest.writeString(finalPayAmount);
        dest.writeString(overseasProtocol);
        dest.writeString(foreignCurrency);
        dest.writeString(merchantNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel in) {
            return new OrderInfoBean(in);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };
}

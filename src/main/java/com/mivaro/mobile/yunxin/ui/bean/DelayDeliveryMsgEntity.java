package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class DelayDeliveryMsgEntity implements Serializable {
    private String cardStatus;
    private String commodityDesc;
    private String commodityImage;
    private String commodityNum;
    private String companyCode;
    private String companyId;
    private String deliveryTime;
    private String orderId;
    private String orderTime;
    private String price;
    private String reportNo;
    private String title;

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCommodityDesc() {
        return commodityDesc;
    }

    public String getCommodityImage() {
        return commodityImage;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPrice() {
        return price;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getTitle() {
        return title;
    }
}

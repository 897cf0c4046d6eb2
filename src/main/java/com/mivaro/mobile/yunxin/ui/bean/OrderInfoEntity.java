/*
 * Describes one order with its amount, time, status and line items, plus a flag for selection in
 * the UI, all through plain accessors with no validation. The item list is stored and returned as
 * the same reference, so edits made through getOrderItemList change this order's items.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 订单信息model类
 */

public class OrderInfoEntity {

    /**
     * Image address for the order, stored as given with no format check.
     */
    private String orderImageUrl;
    /**
     * B2C订单ID
     */
    private String orderId;

    /**
     * 订单总金额
     */
    private String totalAmount;

    /**
     * 下单时间
     */
    private String orderTime;
    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * 订单明细List列表
     */
    private List<OrderItemInfoEntity> orderItemList;
    /**
     * 商品分类
     */
    private String commodityCategory;

    /**
     * 配送类型
     */
    private String deliveryType;

    /**
     * 安装类型
     */
    private String installType;

    /**
     * OMS订单号
     */
    private String omsOrderId;

    /**
     * chat ball 选中状态
     */
    private boolean isCheck = false;


    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the stored list itself, or null if setOrderItemList was never called.
     */
    public List<OrderItemInfoEntity> getOrderItemList() {
        return orderItemList;
    }

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public void setOrderItemList(List<OrderItemInfoEntity> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public String getCommodityCategory() {
        return commodityCategory;
    }

    public void setCommodityCategory(String commodityCategory) {
        this.commodityCategory = commodityCategory;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    /**
     * Starts false from the field initializer and changes only through setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    /**
     * Formats all eleven fields into one line; the item list prints through List.toString, which
     * calls each item's own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "OrderInfoEntity{" +
                "orderImageUrl='" + orderImageUrl + '\''+
                "orderId='" + orderId + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderItemList=" + orderItemList +
                ", commodityCategory='" + commodityCategory + '\'' +
                ", deliveryType='" + deliveryType + '\'' +
                ", installType=" + installType +
                ", isCheck=" + isCheck +
                ", omsOrderId=" + omsOrderId +
                '}';
    }


}

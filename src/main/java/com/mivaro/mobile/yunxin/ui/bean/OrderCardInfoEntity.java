package com.mivaro.mobile.yunxin.ui.bean;

/**
 * Order card data. Every field, including orderPrice and quantity, is a String kept as received.
 * Nothing here parses, validates or formats them, so any numeric use needs parsing by the caller.
 */
public class OrderCardInfoEntity {

    private String orderImageUrl;//商品图片

    private String orderNo;//订单编码

    private String orderPrice;//订单总价

    private String orderDate;//下单时间
    private String omsOrderId;
    private String productNo;
    private String vendorNo;
    private String orderItemId;
    private String vendorCode;//供应商code

    private String quantity;//购买数量

    private String omsOrderItemId;


    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getVendorNo() {
        return vendorNo;
    }

    public void setVendorNo(String vendorNo) {
        this.vendorNo = vendorNo;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    @Override
    public String toString() {
        // The log output is labeled OrderInfoEntity rather than the class name, and vendorNo is
        // not printed.
        return "OrderInfoEntity{" +
                "orderImageUrl='" + orderImageUrl + '\'' +
                "orderNo='" + orderNo + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", quantity='" + quantity + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                ", omsOrderId='" + omsOrderId + '\'' +
                ", productNo='" + productNo + '\'' +
                ", orderItemId='" + orderItemId + '\'' +
                ", omsOrderItemId='" + omsOrderItemId + '\'' +
                '}';
    }
}

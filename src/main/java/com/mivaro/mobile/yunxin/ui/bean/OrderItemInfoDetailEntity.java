package com.mivaro.mobile.yunxin.ui.bean;

import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import java.io.Serializable;

public class OrderItemInfoDetailEntity implements Serializable {
    private RobotMsgTemplate.ButtonObj button;
    private String count;
    private String imgUrl;
    private String omsOrderId;
    private String omsOrderItemId;
    private String orderId;
    private String orderItemId;
    private String orderStatus;
    private String orderTime;
    private String orderType;
    private String partNumber;
    private String price;
    private String priceAmount;
    private String prodName;
    private String quantity;
    private String vendorCode;

    public RobotMsgTemplate.ButtonObj getButton() {
        return button;
    }

    public String getCount() {
        return count;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public String getProdName() {
        return prodName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getVendorCode() {
        return vendorCode;
    }
}

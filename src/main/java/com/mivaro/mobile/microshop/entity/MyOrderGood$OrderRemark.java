package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * Optional note on an order line: a free-text message and an order type, both strings. The only
 * constructor is empty, so setters fill in the fields.
 */
public class MyOrderGood$OrderRemark implements Serializable {
    private static final long serialVersionUID = -4655916308183992127L;
    private String message;
    private String orderType;

    public MyOrderGood$OrderRemark() {
    }

    public String getMessage() {
        return message;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

}

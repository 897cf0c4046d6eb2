package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.io.Serializable;

/**
 * 机器人会话中用户选中的订单商品卡片
 */
public class RobotOrderItemCard implements Serializable {

    private String prodName;
    private String imgUrl;
    private String price;
    private String orderStatus;
    private String quantity;

    public RobotOrderItemCard(String prodName, String imgUrl, String price, String orderStatus, String quantity) {
        this.prodName = prodName;
        this.imgUrl = imgUrl;
        this.price = price;
        this.orderStatus = orderStatus;
        this.quantity = quantity;
    }
}

/*
 * Represents one order as listed to the seller: number, confirmation status, buy time, buyer name
 * and its goods lines as MyOrderGood items.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable directly besides extending BaseObject, with its own serialVersionUID.
 */
public class MyOrder extends BaseObject implements Serializable {

    private static final long serialVersionUID = -1450886759182865448L;
    private String orderNum;
    /**
     * The status is a String code, so matching uses text equality rather than numeric comparison.
     */
    private String orderStatus;//确认状态(0等待确认，1已确认，2已拒绝)
    private String buyTime;
    private String buyerName;
    /**
     * Has no initializer, so it stays null until setMyOrderGoods runs; callers iterating it need a
     * null check.
     */
    private List<MyOrderGood> myOrderGoods;

    public String getBuyTime() {
        return buyTime;
    }


    public String getBuyerName() {
        return buyerName;
    }


    public List<MyOrderGood> getMyOrderGoods() {
        return myOrderGoods;
    }


    public String getOrderNum() {
        return orderNum;
    }


    public String getOrderStatus() {
        return orderStatus;
    }


    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }


    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }


    public void setMyOrderGoods(List<MyOrderGood> myOrderGoods) {
        this.myOrderGoods = myOrderGoods;
    }


    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }


    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

}

package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order of one customer of the store, as the customer's order list answers it.
 */
public class CustomerOrder implements Serializable {

    // keys not in the tree: guessed from the sibling MyOrder (the store's orders)
    private String orderNum;
    private String orderStatus;
    private String buyTime;
    private List<MyOrderGood> myOrderGoods;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public List<MyOrderGood> getMyOrderGoods() {
        return myOrderGoods;
    }
}

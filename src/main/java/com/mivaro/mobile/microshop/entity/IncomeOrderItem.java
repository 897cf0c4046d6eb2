/*
 * Describes one line of an income order: picture, name, quantity, price and commission, plus a
 * remark that reuses the nested remark type of MyOrderGood.
 */
package com.mivaro.mobile.microshop.entity;

public class IncomeOrderItem {
    private String imgUrl;
    private String name;
    /**
     * Quantity, price, commission and its percent are kept as strings as received, so any
     * arithmetic needs parsing first; nothing here checks their format.
     */
    private String quantity;
    private String price;
    private String commission;
    private String commissionPercent;
    /**
     * Starts null; because the remark type is shared with MyOrderGood, both order views carry the
     * same message and order type pair.
     */
    private MyOrderGood.OrderRemark orderRemark;

    public String getCommission() {
        return commission;
    }

    public String getCommissionPercent() {
        return commissionPercent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public MyOrderGood.OrderRemark getOrderRemark() {
        return orderRemark;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommissionPercent(String commissionPercent) {
        this.commissionPercent = commissionPercent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderRemark(MyOrderGood.OrderRemark orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

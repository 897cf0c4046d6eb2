/*
 * Holds one page of fund-detail records: a total count and a list of Order entries, each a flat
 * set of string and number fields filled through setters. Both the outer class and Order implement
 * IGson and Serializable, but only Order declares a fixed serialVersionUID. No field is checked or
 * converted, so every value stays exactly as it was set, and any field never set reads back as
 * null.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import com.mivaro.mobile.microshop.base.interfaces.IGson;

import java.io.Serializable;
import java.util.List;

/**
 * 资金明细bean
 *
 */
public class CapitalDetailsBean implements IGson,Serializable{


    /**
     * This is a boxed Long, so it stays null until setCount is called, and a caller that unboxes
     * it must check for null first.
     */
    private Long count;
    /**
     * This is null until setOrders is called. The getter returns this same list reference, so any
     * change a caller makes to the returned list also shows up in this object.
     */
    private List<Order> orders;


    public void setCount(Long count) {
        this.count = count;
    }

    public Long getCount() {
        return count;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * The list is rendered through List.toString, which calls Order.toString for each entry, so
     * one call prints every record on the page.
     */
    @Override
    public String toString() {
        return "Data [count=" + count + ", orders=" + orders
        ;
    }


    /**
     * Holds one detail record, and every field may be null. Amounts such as payAmount and payment
     * are held as strings, so any arithmetic on them has to parse them first.
     */
    public static class Order implements IGson,Serializable{
        /**
         * A fixed serialVersionUID keeps Order instances serialized by one build readable by
         * another as long as the fields stay compatible. Change it only when older serialized
         * forms should be rejected.
         */
        private static final long serialVersionUID = -2584385787656110251L;
        private String createTime;//创建时间
        /**
         * This is a boxed Long, so it is null when unset, and comparing it with == against another
         * Long compares references rather than values.
         */
        private Long orderStatus;//明细状态
        private String originOrderId;//关联订单ID
        private String custNo;//会员内码
        private String orderType;
        private String disPlayWords;
        private String title;
        /**
         * The sgm identifier and count are both kept as strings and are not parsed here.
         */
        private String sgmId;
        private String sgmCount;
        private String payAmount; //货款
        private String payment;//实付金额

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setOrderStatus(Long orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Long getOrderStatus() {
            return orderStatus;
        }

        public void setOriginOrderId(String originOrderId) {
            this.originOrderId = originOrderId;
        }

        public String getOriginOrderId() {
            return originOrderId;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getCustNo() {
            return custNo;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setDisPlayWords(String disPlayWords) {
            this.disPlayWords = disPlayWords;
        }

        public String getDisPlayWords() {
            return disPlayWords;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSgmId(String sgmId) {
            this.sgmId = sgmId;
        }

        public String getSgmId() {
            return sgmId;
        }

        public void setSgmCount(String sgmCount) {
            this.sgmCount = sgmCount;
        }

        public String getSgmCount() {
            return sgmCount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPayment() {
            return payment;
        }

        /**
         * Names every field in order, and a field that was never set prints as the text null.
         */
        @Override
        public String toString() {
            return "Order [createTime=" + createTime + ", orderStatus=" + orderStatus
                    + ", originOrderId=" + originOrderId + ", custNo=" + custNo
                    + ", orderType=" + orderType + ", disPlayWords=" + disPlayWords
                    + ", title=" + title + ", sgmId=" + sgmId
                    + ", sgmCount=" + sgmCount + ", payAmount=" + payAmount
                    + ", payment=" + payment ;
        }


    }

}

/*
 * Describes one goods line inside an order: name, count, picture, the amounts behind the seller's
 * share, vendor and order ids, and an optional remark. The remark is the nested OrderRemark, a
 * separate Serializable holder of a message and an order type, which IncomeOrderItem also uses.
 * Every value is a String, so parsing and formatting happen in the callers.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.io.Serializable;

public class MyOrderGood extends BaseObject {
    private static final long serialVersionUID = -1931507484358036519L;
    /**
     * These money-related values are stored independently as text; no code here computes
     * forecastCommission from realPay and commissionProportion, so they agree only if the sender
     * made them agree.
     */
    private String forecastCommission;//预估收入
    private String goodsName;//商品名称
    private String goodsNum;//商品数量
    private String goodsPicUrl;//商品图片
    private String commissionProportion;//分成比例
    private String realPay;//实付金额
    private String vendorCode;//商家代码
    private String omsOrderId;//order id 标识
    private String omsOrderItemId;//order item id 标识
    /**
     * Null until setOrderRemark runs, so readers should check it before calling getMessage or
     * getOrderType.
     */
    private OrderRemark orderRemark;

    public String getCommissionProportion() {
        return commissionProportion;
    }


    public String getForecastCommission() {
        return forecastCommission;
    }


    public String getGoodsName() {
        return goodsName;
    }


    public String getGoodsNum() {
        return goodsNum;
    }


    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }


    public String getOmsOrderId() {
        return omsOrderId;
    }


    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }


    public String getRealPay() {
        return realPay;
    }


    public String getVendorCode() {
        return vendorCode;
    }


    public void setCommissionProportion(String commissionProportion) {
        this.commissionProportion = commissionProportion;
    }


    public void setForecastCommission(String forecastCommission) {
        this.forecastCommission = forecastCommission;
    }


    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }


    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }


    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }


    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }


    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }


    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }


    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public OrderRemark getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(OrderRemark orderRemark) {
        this.orderRemark = orderRemark;
    }

    /**
     * Static nested so IncomeOrderItem can name it as MyOrderGood.OrderRemark without an outer
     * instance; it implements Serializable directly because it does not extend BaseObject.
     */
    public static class OrderRemark implements Serializable {
        private static final long serialVersionUID = -4655916308183992127L;
        private String message;
        private String orderType;

        /**
         * The explicit no-arg constructor leaves message and orderType null; the setters fill them
         * in afterwards.
         */
        public OrderRemark() {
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
}

package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * One goods line within a MyOrder. All money and count fields, including forecastCommission,
 * commissionProportion and realPay, are strings as received, so callers must parse them and handle
 * null.
 */
public class MyOrderGood extends BaseObject {
    /**
     * Changing this value makes instances serialised earlier unreadable.
     */
    private static final long serialVersionUID = -1931507484358036519L;
    private String forecastCommission;//预估收入
    private String goodsName;//商品名称
    private String goodsNum;//商品数量
    private String goodsPicUrl;//商品图片
    private String commissionProportion;//分成比例
    private String realPay;//实付金额
    private String vendorCode;//商家代码
    /**
     * omsOrderId names the order and omsOrderItemId names the item line. They are separate values,
     * and nothing here links them.
     */
    private String omsOrderId;//order id 标识
    private String omsOrderItemId;//order item id 标识
    /**
     * Null until setOrderRemark is called. Check it before reading message or orderType.
     */
    private MyOrderGood$OrderRemark orderRemark;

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

    public MyOrderGood$OrderRemark getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(MyOrderGood$OrderRemark orderRemark) {
        this.orderRemark = orderRemark;
    }
}

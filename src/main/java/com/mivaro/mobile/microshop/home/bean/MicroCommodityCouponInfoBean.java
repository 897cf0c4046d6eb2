/*
 * Plain mutable holder for coupon details of one goods item: coupon id, goods code, amounts,
 * limits, validity times and display type. Nothing here parses or checks the values; callers fill
 * and read them through the setters and getters, and the class is Serializable so it can travel
 * with the goods bean that refers to it.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

/**
 * All fields are strings with no validation or defaults, so each getter returns null until its
 * setter is called.
 */
public class MicroCommodityCouponInfoBean implements Serializable {
    private String activityId;// 优惠券id
    private String commodityCode;// 商品code
    /**
     * The amount is kept as text, so any arithmetic or comparison on it needs a conversion by the
     * caller.
     */
    private String bounsAmount;// 优惠金额
    /**
     * Start and end times are stored as given, with no format check and no check that the end
     * comes after the start.
     */
    private String couponStartTime;// 优惠券开始时间
    private String bounsLimit;// 优惠券限制条件
    private String activitySecretKey;// 返利佣金活动key
    private String preferentialDistinct;// 优惠券之前特价 （分佣价）
    private String couponValue;
    private String supplierCode;
    /**
     * Only a string is stored; choosing which price to show from "1" or "2" is left to the code
     * that reads it.
     */
    private String couponShowType;//展示优惠价:1券前价,2券后价
    private String couponEndTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getBounsLimit() {
        return bounsLimit;
    }

    public void setBounsLimit(String bounsLimit) {
        this.bounsLimit = bounsLimit;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public void setPreferentialDistinct(String preferentialDistinct) {
        this.preferentialDistinct = preferentialDistinct;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }
}

/*
 * Holds one day of sales figures: a yyyyMMdd date string, sale and income as doubles, and an int
 * order field.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class MySalesByDay extends BaseObject {
    private static final long serialVersionUID = 1L;
    private String date;//yyyyMMdd
    /**
     * Doubles default to 0.0 and the int to 0, so an unset day reads as zero rather than as
     * missing.
     */
    private double sale;
    private int order;//销量
    private double income;//收入


    public String getDate() {
        return date;
    }


    public double getIncome() {
        return income;
    }


    public int getOrder() {
        return order;
    }


    public double getSale() {
        return sale;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public void setIncome(double income) {
        this.income = income;
    }


    public void setOrder(int order) {
        this.order = order;
    }


    public void setSale(double sale) {
        this.sale = sale;
    }


    /**
     * Prints only date and sale, so income and order do not appear wherever this string is logged.
     */
    @Override
    public String toString() {
        return "[date:" + date + " sale:" + sale + "]";
    }
}

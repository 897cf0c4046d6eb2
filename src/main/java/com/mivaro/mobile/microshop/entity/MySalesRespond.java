/*
 * Wraps a sales summary: total sales and total income as strings, plus the per-day MySalesByDay
 * list.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.util.List;

public class MySalesRespond extends BaseObject {
    private static final long serialVersionUID = 1L;
    /**
     * Totals are stored as given, not summed from mySalesByDays, so they can disagree with the
     * list if the sender's figures do.
     */
    private String saleTotal;//销售总额
    private String incomeTotal;//收入总额

    private List<MySalesByDay> mySalesByDays;

    public String getIncomeTotal() {
        return incomeTotal;
    }


    public List<MySalesByDay> getMySalesByDays() {
        return mySalesByDays;
    }


    public String getSaleTotal() {
        return saleTotal;
    }


    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }


    public void setMySalesByDays(List<MySalesByDay> mySalesByDays) {
        this.mySalesByDays = mySalesByDays;
    }


    public void setSaleTotal(String saleTotal) {
        this.saleTotal = saleTotal;
    }
}

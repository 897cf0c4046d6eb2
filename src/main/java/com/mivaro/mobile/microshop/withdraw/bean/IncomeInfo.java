/*
 * Reads the shareHolding and yestodayIncome values of an income response as strings; either one
 * stays null when its key is absent or JSON null, and the getters return the values as received.
 */
package com.mivaro.mobile.microshop.withdraw.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * Description : 账户收益情况
 */
public class IncomeInfo extends BaseBean {

    private String shareHolding;
    private String yestodayIncome;

    public IncomeInfo(JSONObject response) {
        super();

        if (!response.isNull("shareHolding")) {
            shareHolding = response.optString("shareHolding");
        }

        if (!response.isNull("yestodayIncome")) {
            yestodayIncome = response.optString("yestodayIncome");
        }
    }

    public String getShareHolding() {
        return shareHolding;
    }

    public String getYestodayIncome() {
        return yestodayIncome;
    }
}

package com.mivaro.mobile.microshop.withdraw.model;

import org.json.JSONObject;

/**
 * Description : 可提现余额与已提现金额
 */
public class BalanceInfo {
    private String balance;
    private String usedAmount;

    public BalanceInfo(JSONObject response) {
        super();
        if (response == null) {
            return;
        }
        balance = response.optString("balance");
        usedAmount = response.optString("usedAmount");
    }

    public String getBalance() {
        return balance;
    }

    public String getUsedAmount() {
        return usedAmount;
    }
}

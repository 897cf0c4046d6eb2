package com.mivaro.mobile.microshop.withdraw.model;

import org.json.JSONObject;

/**
 * Description : 提现结果（status 为 "1" 表示成功，balance 为提现后的账户余额）
 */
public class WithdrawResult {
    private String status;
    private String balance;

    public WithdrawResult(JSONObject response) {
        super();
        if (response == null) {
            return;
        }
        status = response.optString("status");
        balance = response.optString("balance");
    }

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }
}

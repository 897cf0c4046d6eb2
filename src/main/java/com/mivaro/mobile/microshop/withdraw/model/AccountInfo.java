package com.mivaro.mobile.microshop.withdraw.model;

import org.json.JSONObject;

/**
 * Description : 提现账户信息（姓名、授权手机号）
 */
public class AccountInfo {
    private String name;
    private String authPhone;

    public AccountInfo(JSONObject response) {
        super();
        if (response == null) {
            return;
        }
        name = response.optString("name");
        authPhone = response.optString("authPhone");
    }

    public String getName() {
        return name;
    }

    public String getAuthPhone() {
        return authPhone;
    }
}

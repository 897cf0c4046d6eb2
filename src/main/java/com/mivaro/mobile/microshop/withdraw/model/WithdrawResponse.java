package com.mivaro.mobile.microshop.withdraw.model;

import org.json.JSONObject;

/**
 * Description : 发送验证码的应答（code 为 "1" 表示已发送，否则 message 为原因）
 */
public class WithdrawResponse {
    private String code;
    private String message;

    public WithdrawResponse(JSONObject response) {
        super();
        if (response == null) {
            return;
        }
        code = response.optString("code");
        message = response.optString("message");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reads code and errorMessage from a send-coupon reply. A null reply or an absent key leaves the
 * field null, while has() lets a key present with JSON null pass through to optString.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 我的-发送优惠券返回数据
 */
public class SendCouponBean extends BaseBean {
    private String code;

    private String errorMessage;

    public SendCouponBean(JSONObject response) {
        if (null == response) {
            return;
        }
        if (response.has("code")) {
            code = response.optString("code");
        }
        if (response.has("errorMessage")) {
            errorMessage = response.optString("errorMessage");
        }
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Builds an account summary from a JSON response and normalizes the total and the reward amount
 * into two-decimal strings as soon as the object is built.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AccountBean extends BaseBean {

    // 账户总金额
    private String accountAmount;
    // 平台奖励金额
    private String platformRewardAmount;

    public AccountBean(JSONObject response) {
        accountAmount = response.optString("accountAmount");
        accountAmount = formatAmount(accountAmount);
        platformRewardAmount = response.optString("platformRewardAmount");
        platformRewardAmount = formatAmount(platformRewardAmount);
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    /**
     * Empty input becomes "0.00", which includes a key missing from the response because optString
     * then yields an empty string. Numeric text is rounded half up to two places, so "12.345"
     * becomes "12.35" and "5" becomes "5.00". Text that the BigDecimal constructor rejects is
     * returned unchanged.
     */
    private String formatAmount(String sourceAmount) {
        if (TextUtils.isEmpty(sourceAmount)) {
            return "0.00";
        } else {
            BigDecimal bigDecimal;
            try {
                bigDecimal = new BigDecimal(sourceAmount);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                sourceAmount = bigDecimal.toString();
            } catch (Exception e) {
                // not a number: keep the value as it came
            }
        }
        return sourceAmount;
    }
}

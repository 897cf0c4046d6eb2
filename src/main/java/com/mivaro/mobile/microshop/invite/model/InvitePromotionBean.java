/*
 * Holds three invite counts read from the "data" object of a response: promoted friends, valid
 * users and first purchases. optInt gives 0 for missing or non-numeric values, and all three stay
 * 0 when "data" is absent or not an object.
 */
package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * @ClassName InvitePromotionBean
 * @Description 邀请成功人数数据bean
 */
public class InvitePromotionBean {
    private int promotionCount;//累计推广好友
    private int validCount;//可用人数
    private int firstPurchaseCount;//首购人数

    /**
     * The JSONObject argument must not be null, because has is called on it directly.
     */
    public InvitePromotionBean(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            JSONObject loopObject = jsonObject.optJSONObject("data");
            if (null == loopObject) return;

            promotionCount = loopObject.optInt("currentPromotion");
            validCount = loopObject.optInt("currentValid");
            firstPurchaseCount = loopObject.optInt("currentFirstPurchase");
        }
    }

    public int getPromotionCount() {
        return promotionCount;
    }

    public int getValidCount() {
        return validCount;
    }

    public int getFirstPurchaseCount() {
        return firstPurchaseCount;
    }
}

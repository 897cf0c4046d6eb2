/*
 * The two texts each coupon kind provides: one to show, and one worked out for a given price.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.content.Context;

public interface ICoupon {
    /**
     * 券的展示文字
     */
    String getDisplayText(Context context);

    /**
     * 按给定价格计算的优惠
     */
    String getDiscountText(String suggested);
}

/*
 * A coupon backed by a reward activity; both of its texts are the activity description, whatever
 * price is given.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.content.Context;

public class FixedCoupon extends BaseCoupon {
    FixedCoupon(CommodityCoupon source) {
        super(source);
    }

    @Override
    public String getDisplayText(Context context) {
        return getRewardAmount();
    }

    @Override
    public String getDiscountText(String suggested) {
        return getRewardAmount();
    }
}

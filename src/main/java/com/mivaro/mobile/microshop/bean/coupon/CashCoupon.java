/*
 * A cash-off coupon. It shows a fixed amount and reports that amount as the discount, but only
 * when the given price is above it.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.utils.Utils;

class CashCoupon extends BaseCoupon {
    CashCoupon(HomeCouponItemInfoBean source) {
        super(source);
    }

    CashCoupon(CommodityCoupon source) {
        super(source);
    }

    @Override
    public String getDisplayText(Context context) {
        // 从券组中获取券
        if (getSource() == BaseCoupon.SOURCE_COUPON) {
            // Coupons built from a CommodityCoupon show their preferential text as given; it is
            // null when the answer had no coupon data.
            return getPreferentialDistinct();
        }
        // 从券组商品一并获取
        if (TextUtils.isEmpty(couponValue)) {
            return "";
        }
        return String.format(context.getString(R.string.coupon_cash), couponValue);
    }

    @Override
    public String getDiscountText(String suggested) {
        if (TextUtils.isEmpty(suggested)) {
            return "";
        }
        // 价格无效时不适用此券
        if (Utils.parseDoubleSafe(suggested) <= 0) {
            return "";
        }
        // 价格不高于券值时不适用此券
        if (Utils.parseDoubleSafe(suggested) <= Utils.parseDoubleSafe(couponValue)) {
            return "";
        }
        return couponValue;
    }
}

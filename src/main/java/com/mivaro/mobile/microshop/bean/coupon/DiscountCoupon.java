/*
 * A discount coupon, whose discount text is the given price multiplied by the discount value.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;

class DiscountCoupon extends BaseCoupon {
    DiscountCoupon(HomeCouponItemInfoBean source) {
        super(source);
    }

    DiscountCoupon(CommodityCoupon source) {
        super(source);
    }

    @Override
    public String getDisplayText(Context context) {
        // 从券组中获取券
        if (getSource() == BaseCoupon.SOURCE_COUPON) {
            return getPreferentialDistinct();
        }
        // 从券组商品一并获取
        if (TextUtils.isEmpty(discountValue)) {
            return "";
        }
        return String.format(context.getString(R.string.coupon_discount), discountValue);
    }

    @Override
    public String getDiscountText(String suggested) {
        // An empty discount value gives no result, as happens for a type "2" item whose coupon
        // text was empty.
        if (TextUtils.isEmpty(suggested) || TextUtils.isEmpty(discountValue)) {
            return "";
        }
        // 价格无效时不适用此券
        if (Utils.parseDoubleSafe(suggested) <= 0) {
            return "";
        }
        // BigDecimal keeps the product exact, and the result keeps three decimals, rounding toward
        // zero. For example, "99.9" times "0.85" is 84.915, kept as "84.915", and "10" times "0.8"
        // gives "8.000".
        return new BigDecimal(suggested).multiply(new BigDecimal(discountValue)).setScale(3, BigDecimal.ROUND_DOWN).toString();
    }
}

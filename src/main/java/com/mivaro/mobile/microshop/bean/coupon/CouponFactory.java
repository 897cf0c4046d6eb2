/*
 * Chooses the coupon class from the show type: "1" gives a CashCoupon, "2" a DiscountCoupon, and
 * the remaining cases follow the rules below or give null. Callers must therefore check the result
 * for null. The class also turns a JSON object into a CommodityCoupon.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;

import org.json.JSONObject;

public class CouponFactory {
    public static BaseCoupon createCoupon(CommodityCoupon source) {
        // With coupon data, show type "3" becomes a FixedCoupon only if an activity came back too.
        // Without coupon data, any activity gives a FixedCoupon. Any other show type, or neither
        // part, gives null.
        if (source.getCouponData() != null) {
            String showType = source.getCouponData().getCouponShowType();
            if (TextUtils.equals(showType, "1")) {
                return new CashCoupon(source);
            }
            if (TextUtils.equals(showType, "2")) {
                return new DiscountCoupon(source);
            }
            if (TextUtils.equals(showType, "3")) {
                if (source.getActivityData() != null) {
                    return new FixedCoupon(source);
                }
            }
        } else {
            if (source.getActivityData() != null) {
                return new FixedCoupon(source);
            }
        }
        return null;
    }

    public static BaseCoupon createCoupon(HomeCouponItemInfoBean source) {
        String showType = source.getCouponShowType();
        if (TextUtils.equals(showType, "1")) {
            return new CashCoupon(source);
        }
        if (TextUtils.equals(showType, "2")) {
            return new DiscountCoupon(source);
        }
        // Home items never yield a FixedCoupon, since FixedCoupon has no constructor that takes
        // them.
        if (TextUtils.equals(showType, "3")) {
            // 类型3暂不处理
        }
        return null;
    }

    public static CommodityCoupon parseCommodityCoupon(JSONObject json) {
        // A null object gives null instead of an empty CommodityCoupon.
        if (json == null) {
            return null;
        }
        return CommodityCoupon.fromJson(json);
    }
}

/*
 * Wraps either a home coupon-group item or a CommodityCoupon, so one type can be stored and passed
 * around. It answers a few coupon questions from whichever of the two is present. Each public
 * constructor sets only one of the two, and the getters fall back to an empty string when the
 * needed part is missing.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;

import java.io.Serializable;

public class CouponWrapper implements Serializable {
    private HomeCouponItemInfoBean itemInfo;
    private CommodityCoupon couponData;

    private CouponWrapper() {
    }

    public CouponWrapper(HomeCouponItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }

    public CouponWrapper(CommodityCoupon couponData) {
        this.couponData = couponData;
    }

    public HomeCouponItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public CommodityCoupon getCouponData() {
        return couponData;
    }

    public String getCouponShowType() {
        // The commodity coupon wins when it has coupon data; a CommodityCoupon without coupon data
        // falls through to the item.
        if (couponData != null && couponData.getCouponData() != null) {
            return couponData.getCouponData().getCouponShowType();
        }
        if (itemInfo != null) {
            return itemInfo.getCouponShowType();
        }
        return "";
    }

    public String getCouponText() {
        // Only items of show type "1" have their text returned. A type "2" item gives "" even
        // though its text holds a discount.
        if (itemInfo != null && TextUtils.equals("1", itemInfo.getCouponShowType())) {
            return itemInfo.getCouponText();
        }
        return "";
    }

    /**
     * An item-wrapped coupon always gives "" for this getter and the next two, since only the
     * commodity coupon carries these fields.
     */
    public String getDescriptionForList() {
        if (couponData != null && couponData.getCouponData() != null) {
            return couponData.getCouponData().getDescriptionForList();
        }
        return "";
    }


    public String getPreferentialDistinct() {
        if (couponData != null && couponData.getCouponData() != null) {
            return couponData.getCouponData().getPreferentialDistinct();
        }
        return "";
    }

    public String getAfterCouponPrice() {
        if (couponData != null && couponData.getCouponData() != null) {
            return couponData.getCouponData().getAfterCouponPrice();
        }
        return "";
    }
}

/*
 * Holds the state shared by the coupon kinds. One of two constructors fills it, depending on where
 * the coupon came from: a coupon-group item (HomeCouponItemInfoBean) or a per-commodity coupon
 * answer (CommodityCoupon). The source field records which one, and subclasses read it in
 * getDisplayText to choose between a ready-made text and one they format themselves. Fields the
 * chosen source does not supply stay null.
 */
package com.mivaro.mobile.microshop.bean.coupon;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;

import java.io.Serializable;

public abstract class BaseCoupon implements ICoupon, Serializable {

    static final int SOURCE_ITEM = 1; // 券组商品
    static final int SOURCE_COUPON = 0; // 券
    /**
     * Holds SOURCE_ITEM or SOURCE_COUPON, set by whichever constructor built the coupon.
     */
    protected int source;
    private String commodityCode;
    private String supplierCode;
    protected String couponShowType;
    private String activitySecretKey;
    protected String activityId;
    private String preferentialDistinct;
    protected String descriptionForList;
    protected String couponValue;
    protected String discountValue;
    protected String afterCouponPrice;
    private String rewardAmount;
    protected String rewardQuantifierType;
    private String couponRemainingAmount;

    public int getSource() {
        return source;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardQuantifierType() {
        return rewardQuantifierType;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

    public String getAfterCouponPrice() {
        return afterCouponPrice;
    }


    BaseCoupon(HomeCouponItemInfoBean source) {
        this.source = SOURCE_ITEM; // 券组商品
        commodityCode = source.getCommodityCode();
        supplierCode = source.getSupplierCode();
        couponShowType = source.getCouponShowType();
        activitySecretKey = source.getActivitySecretKey();
        activityId = source.getActivityId();
        preferentialDistinct = source.getPreferentialDistinct();
        descriptionForList = source.getDescriptionForList();
        couponRemainingAmount = source.getCouponRemainingAmount();
        // Show type "1" stores the coupon text as the cash value, and type "2" stores it as the
        // discount value. Any other type leaves both null.
        if (TextUtils.equals("1", couponShowType)) {
            couponValue = source.getCouponText();
        } else if (TextUtils.equals("2", couponShowType)) {
            if (!TextUtils.isEmpty(source.getCouponText())) {
                // Drops the last character of the coupon text, so a text of length 4 keeps its
                // first 3, and a one-character text gives an empty value.
                discountValue = source.getCouponText().substring(0, source.getCouponText().length() - 1);
            }
        }
    }

    BaseCoupon(CommodityCoupon source) {
        this.source = SOURCE_COUPON; // 来自券
        commodityCode = source.getCommodityCode();
        supplierCode = source.getSupplierCode();
        // Coupon fields are copied only when the answer held "couponData"; otherwise they stay
        // null. afterCouponPrice is set only on this path.
        if (source.getCouponData() != null) {
            couponShowType = source.getCouponData().getCouponShowType();
            activitySecretKey = source.getCouponData().getActivitySecretKey();
            activityId = source.getCouponData().getActivityId();
            preferentialDistinct = source.getCouponData().getPreferentialDistinct();
            descriptionForList = source.getCouponData().getDescriptionForList();
            couponValue = source.getCouponData().getCouponValue();
            // The bonus amount fills discountValue, which DiscountCoupon multiplies by the price.
            discountValue = source.getCouponData().getBounsAmount();
            afterCouponPrice = source.getCouponData().getAfterCouponPrice();
        }
        // The activity description becomes rewardAmount, which FixedCoupon returns as both its
        // display text and its discount text.
        if (source.getActivityData() != null) {
            rewardAmount = source.getActivityData().getActivityDescription();
            rewardQuantifierType = source.getActivityData().getBonusRulesDesc();
        }
    }
}

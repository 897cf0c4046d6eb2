/*
 * Holds one coupon-linked item parsed from JSON and builds its display text. commodityCode and
 * supplierCode are always read, giving empty strings when absent. The other fields are read only
 * when the key exists and is not JSON null, and stay null otherwise. couponText depends on
 * couponShowType: type 1 copies couponValue, type 2 formats bounsAmount into a string resource,
 * and any other type leaves it null. The setters let callers patch an item after parsing, as
 * HomeCouponInfoBean does with setSupplierCode.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;

import org.json.JSONObject;

public class HomeCouponItemInfoBean {

    private String commodityCode;
    private String supplierCode;
    private String couponShowType;
    private String activitySecretKey;
    private String activityId;
    private String preferentialDistinct;
    private String descriptionForList;
    private String couponText;
    private String couponRemainingAmount;

    public HomeCouponItemInfoBean() {
    }

    public HomeCouponItemInfoBean(JSONObject contentJson) {
        if (contentJson == null) {
            return;
        }
        commodityCode = contentJson.optString("commodityCode");
        supplierCode = contentJson.optString("supplierCode");
        // isNull is true both for a missing key and for an explicit JSON null. Such fields
        // therefore keep null rather than the empty string optString gives for a missing key.
        if (!contentJson.isNull("couponShowType")) {
            couponShowType = contentJson.optString("couponShowType");
        }
        if (!contentJson.isNull("activitySecretKey")) {
            activitySecretKey = contentJson.optString("activitySecretKey");
        }
        if (!contentJson.isNull("activityId")) {
            activityId = contentJson.optString("activityId");
        }
        if (!contentJson.isNull("preferentialDistinct")) {
            preferentialDistinct = contentJson.optString("preferentialDistinct");
        }
        if (!contentJson.isNull("descriptionForList")) {
            descriptionForList = contentJson.optString("descriptionForList");
        }
        // Reads the couponShowType set just above. A null, empty or unrecognised value such as "3"
        // leaves couponText null.
        if (!TextUtils.isEmpty(couponShowType)) {
            // Example: type "1" with couponValue "10" gives couponText "10".
            if (TextUtils.equals("1", couponShowType)) {
                //红包优惠券
                couponText = contentJson.optString("couponValue");
            } else if (TextUtils.equals("2", couponShowType)) {
                //折扣券
                if (!TextUtils.isEmpty(contentJson.optString("bounsAmount"))) {
                    // With bounsAmount "8.5", the text is the coupon_discount resource formatted
                    // with "8.5". Resources are read through the application instance at parse
                    // time, so that instance must already exist. An empty bounsAmount leaves
                    // couponText null.
                    couponText = SuningApplication.getInstance().getResources().getString(R.string.coupon_discount, contentJson.optString("bounsAmount"));
                }
            }
        }
        // Read after the coupon text, independently of the show type.
        if (!contentJson.isNull("couponRemainingAmount")) {
            couponRemainingAmount = contentJson.optString("couponRemainingAmount");
        }
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setPreferentialDistinct(String preferentialDistinct) {
        this.preferentialDistinct = preferentialDistinct;
    }

    public void setDescriptionForList(String descriptionForList) {
        this.descriptionForList = descriptionForList;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }
}

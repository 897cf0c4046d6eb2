/*
 * Builds a serializable coupon record from one JSON object and derives a display text for the
 * coupon. The constructor does all of the parsing. The getters and setters then only read and
 * replace the stored strings. A key that is missing or holds JSON null leaves its field null, and
 * a null object leaves every field null.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 库存商品属性
 *
 */
public class StorageGoodsCouponInfoBean implements Serializable {
    /**
     * Static hook of the Robust patch library, of the kind the activity's methods pass to
     * PatchProxy; nothing in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String activityId;
    private String commodityCode;
    private String bounsAmount;
    private String couponStartTime;
    private String bounsLimit;
    private String activitySecretKey;
    private String preferentialDistinct;
    private String couponText;
    private String supplierCode;
    private String couponShowType;
    private String couponEndTime;

    /**
     * Copies each listed key into its field. A null result returns at once, so the bean exists
     * with every field still null.
     */
    public StorageGoodsCouponInfoBean(JSONObject result) {
        if (null == result) {
            return;
        }
        // Any exception while parsing is printed and swallowed. Fields read before the failure
        // keep their values and the rest stay null, so callers must allow for partly filled beans.
        try {
            // isNull is true both for a missing key and for a JSON null value, so optString is
            // reached only when a real value exists; optString also turns numbers and booleans
            // into their string form.
            if (!result.isNull("activityId")) {
                activityId = result.optString("activityId");
            }

            if (!result.isNull("commodityCode")) {
                commodityCode = result.optString("commodityCode");
            }

            if (!result.isNull("couponStartTime")) {
                couponStartTime = result.optString("couponStartTime");
            }

            if (!result.isNull("bounsLimit")) {
                bounsLimit = result.optString("bounsLimit");
            }

            if (!result.isNull("activitySecretKey")) {
                activitySecretKey = result.optString("activitySecretKey");
            }

            if (!result.isNull("preferentialDistinct")) {
                preferentialDistinct = result.optString("preferentialDistinct");
            }

            // The show type must be read before couponValue is looked at, because the choice of
            // couponText below depends on it.
            if (!result.isNull("couponShowType")) {
                couponShowType = result.optString("couponShowType");
            }

            // couponText is set only when couponValue is present and not null. With show type "1"
            // it is couponValue itself. With "2" it is the coupon_discount resource string filled
            // with bounsAmount, and only if bounsAmount is non-empty; for example bounsAmount "5"
            // puts "5" into that format. Any other or missing type leaves couponText null.
            if (!result.isNull("couponValue")) {
                if (TextUtils.equals("1", couponShowType)) {
                    couponText = result.optString("couponValue");
                } else if (TextUtils.equals("2", couponShowType) && !TextUtils.isEmpty(result.optString("bounsAmount"))) {
                    // Formats through the application-wide resources, since the constructor gets
                    // no Context.
                    couponText = SuningApplication.getInstance().getResources().getString(R.string.coupon_discount, result.optString("bounsAmount"));
                }
            }

            if (!result.isNull("supplierCode")) {
                supplierCode = result.optString("supplierCode");
            }

            if (!result.isNull("couponEndTime")) {
                couponEndTime = result.optString("couponEndTime");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getBounsLimit() {
        return bounsLimit;
    }

    public void setBounsLimit(String bounsLimit) {
        this.bounsLimit = bounsLimit;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }

    public String getPreferentialDistinct() {
        return preferentialDistinct;
    }

    public void setPreferentialDistinct(String preferentialDistinct) {
        this.preferentialDistinct = preferentialDistinct;
    }

    /**
     * Holds the derived display text rather than a raw JSON value; see the constructor for how it
     * is chosen.
     */
    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }
}

/*
 * Holds one coupon entry as plain strings taken from a JSON object. A field is filled only when
 * its key is present and not JSON null, and otherwise stays null. The no-argument constructor
 * leaves every field null so that callers can fill it through the setters.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class GetVolumeItemBean extends BaseBean {

    /**
     * Every field is kept as raw text, including amounts and counts, so callers must parse any
     * number themselves.
     */
    private String couponName;
    private String couponCode;
    private String bounslimit;
    private String bounsAmount;
    private String workableCount;
    private String couponType;
    private String couponCount;
    private String couponSum;
    private String status;
    private String couponReceiveStart;
    private String couponReceiveEnd;

    public GetVolumeItemBean() {

    }

    /**
     * A null object leaves all fields null. isNull is true both for a missing key and for JSON
     * null, so an absent key gives null rather than the empty string that optString would return.
     * A numeric JSON value comes through as its text form; for example, 5 becomes "5".
     */
    public GetVolumeItemBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The key strings are matched literally against the input, including their spelling, so
        // each must match the incoming JSON exactly for its field to be filled.
        if (!jsonObject.isNull("couponName")) {
            this.couponName = jsonObject.optString("couponName");
        }
        if (!jsonObject.isNull("couponCode")) {
            this.couponCode = jsonObject.optString("couponCode");
        }
        if (!jsonObject.isNull("bounslimit")) {
            this.bounslimit = jsonObject.optString("bounslimit");
        }
        if (!jsonObject.isNull("bounsAmount")) {
            this.bounsAmount = jsonObject.optString("bounsAmount");
        }
        if (!jsonObject.isNull("workableCount")) {
            this.workableCount = jsonObject.optString("workableCount");
        }
        if (!jsonObject.isNull("couponType")) {
            this.couponType = jsonObject.optString("couponType");
        }
        if (!jsonObject.isNull("couponCount")) {
            this.couponCount = jsonObject.optString("couponCount");
        }
        if (!jsonObject.isNull("couponSum")) {
            this.couponSum = jsonObject.optString("couponSum");
        }
        if (!jsonObject.isNull("status")) {
            this.status = jsonObject.optString("status");
        }
        if (!jsonObject.isNull("couponReceiveStart")) {
            this.couponReceiveStart = jsonObject.optString("couponReceiveStart");
        }
        if (!jsonObject.isNull("couponReceiveEnd")) {
            this.couponReceiveEnd = jsonObject.optString("couponReceiveEnd");
        }
    }

    /**
     * The getters return the stored text unchanged and may return null for any key that was
     * missing.
     */
    public String getCouponName() {
        return couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getBounslimit() {
        return bounslimit;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public String getWorkableCount() {
        return workableCount;
    }


    public String getCouponType() {
        return couponType;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getStatus() {
        return status;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setBounslimit(String bounslimit) {
        this.bounslimit = bounslimit;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public void setWorkableCount(String workableCount) {
        this.workableCount = workableCount;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(String couponSum) {
        this.couponSum = couponSum;
    }

    public String getCouponReceiveStart() {
        return couponReceiveStart;
    }

    public void setCouponReceiveStart(String couponReceiveStart) {
        this.couponReceiveStart = couponReceiveStart;
    }

    public String getCouponReceiveEnd() {
        return couponReceiveEnd;
    }

    public void setCouponReceiveEnd(String couponReceiveEnd) {
        this.couponReceiveEnd = couponReceiveEnd;
    }
}

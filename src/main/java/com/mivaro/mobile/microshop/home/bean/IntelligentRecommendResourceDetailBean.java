/*
 * Read-only holder for one coupon's details, filled through optString in the constructor. A null
 * argument leaves every field null, while a missing key gives an empty string. Amounts, codes and
 * times are all kept as raw text with no parsing or format check. Converting couponAmount or any
 * time field into a number or date, and handling empty or malformed values, falls to the caller.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class IntelligentRecommendResourceDetailBean implements Serializable{

    private String couponRuleStartTime; //优惠券生效开始时间
    private String couponName;    //优惠券名称
    private String couponRuleId;
    private String prizeRule;
    private String couponRuleCode; //优惠券活动代码
    private String couponRssCode;
    private String couponAmount;
    private String couponCategory;
    private String couponType;
    /**
     * startTime and endTime are stored apart from the coupon rule start and end times above, and
     * this class does not relate the two pairs.
     */
    private String startTime;
    private String endTime;
    private String couponCode;
    private String couponRuleEndTime;  // 优惠券可使用截止时间

    public IntelligentRecommendResourceDetailBean(JSONObject witBean) {
        if (witBean == null) return;
        couponRuleStartTime = witBean.optString("couponRuleStartTime");
        couponName = witBean.optString("couponName");
        couponRuleId = witBean.optString("couponRuleId");
        prizeRule = witBean.optString("prizeRule");
        couponRuleCode = witBean.optString("couponRuleCode");
        couponRssCode = witBean.optString("couponRssCode");
        couponAmount = witBean.optString("couponAmount");
        couponCategory = witBean.optString("couponCategory");
        couponType = witBean.optString("couponType");
        startTime = witBean.optString("startTime");
        endTime = witBean.optString("endTime");
        couponCode = witBean.optString("couponCode");
        couponRuleEndTime = witBean.optString("couponRuleEndTime");
    }

    public String getCouponRuleStartTime() {
        return couponRuleStartTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public String getPrizeRule() {
        return prizeRule;
    }

    public String getCouponRuleCode() {
        return couponRuleCode;
    }

    public String getCouponRssCode() {
        return couponRssCode;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponRuleEndTime() {
        return couponRuleEndTime;
    }

}

/*
 * Holds one coupon entry by copying ten string keys from its JSON object. A key that is missing or
 * JSON null leaves its field null, and a null object leaves all ten fields null.
 */
package com.mivaro.mobile.microshop.mine.bean;

import org.json.JSONObject;

/**
 * 我的-查看优惠券列表返回数据
 */
public class SendVolumeCouponBean {

    //优惠券名称
    String couponName;

    //优惠券code
    String couponCode;

    //满减门槛
    String bounslimit;

    //满减金额
    String bounsAmount;

    //可使用的次数
    String workableCount;

    //到期时间
    String deadlineDate;

    //优惠券类型
    String type;

    //活动开始时间
    String couponReceiveStart;

    //是否领取
    String isRecive;

    //领取活动结束时间
    String couponReceiveEnd;

    /**
     * Every value is stored as a string, even numeric ones such as workableCount and bounsAmount,
     * so callers must parse them. For example, a JSON number 5 for workableCount is stored as "5".
     */
    public SendVolumeCouponBean(JSONObject response) {
        if (response == null) {
            return;
        }
        // The key names, including the spellings bounslimit and isRecive, must match the reply
        // exactly; changing them here stops those fields from being filled.
        if(!response.isNull("couponName")){
            couponName = response.optString("couponName");
        }
        if(!response.isNull("couponCode")){
            couponCode = response.optString("couponCode");
        }
        if(!response.isNull("bounslimit")){
            bounslimit = response.optString("bounslimit");
        }
        if(!response.isNull("bounsAmount")){
            bounsAmount = response.optString("bounsAmount");
        }
        if(!response.isNull("workableCount")){
            workableCount = response.optString("workableCount");
        }
        // The deadline is kept as the reply's text, with no date parsing or format check.
        if(!response.isNull("deadlineDate")){
            deadlineDate = response.optString("deadlineDate");
        }
        // The coupon type is kept as raw text; this class gives no meaning to its values.
        if(!response.isNull("type")){
            type = response.optString("type");
        }
        if(!response.isNull("couponReceiveStart")){
            couponReceiveStart = response.optString("couponReceiveStart");
        }
        // isRecive stays a raw string rather than a boolean, so callers must compare its text.
        if(!response.isNull("isRecive")){
            isRecive = response.optString("isRecive");
        }
        if(!response.isNull("couponReceiveEnd")){
            couponReceiveEnd = response.optString("couponReceiveEnd");
        }
    }

    /**
     * The fields have package access, so other classes in this package can read and write them
     * directly without these accessors.
     */
    public String getCouponName() {
        return couponName;
    }

    /**
     * The setters change a parsed entry in place, and nothing checks the new values.
     */
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getBounslimit() {
        return bounslimit;
    }

    public void setBounslimit(String bounslimit) {
        this.bounslimit = bounslimit;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getWorkableCount() {
        return workableCount;
    }

    public void setWorkableCount(String workableCount) {
        this.workableCount = workableCount;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponReceiveStart() {
        return couponReceiveStart;
    }

    public void setCouponReceiveStart(String couponReceiveStart) {
        this.couponReceiveStart = couponReceiveStart;
    }

    public String getIsRecive() {
        return isRecive;
    }

    public void setIsRecive(String isRecive) {
        this.isRecive = isRecive;
    }

    public String getCouponReceiveEnd() {
        return couponReceiveEnd;
    }

    public void setCouponReceiveEnd(String couponReceiveEnd) {
        this.couponReceiveEnd = couponReceiveEnd;
    }
}

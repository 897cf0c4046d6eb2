/*
 * Holds one coupon activity parsed from a JSON object: names and ids, activity and coupon rule
 * times, status, voucher amount, coupon counts, predicted commission, a secret key, the main
 * picture URL, couponRuleId and ptSgmId, all kept as strings. Each key is copied with optString
 * only when present, so a missing key leaves its field null rather than the empty string optString
 * would give. The view type from GiftBase is not read from JSON and stays 0 unless setType is
 * called. sortIndex is likewise set only by the caller.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import org.json.JSONObject;

public class CouponActivity extends GiftBase {

    private String id;
    private String activeName;
    /**
     * Parsed but has no getter, so code outside this class cannot read it.
     */
    private String activeId;
    private String startTime;
    private String endTime;
    private String couponRuleTimeType;
    private String couponRulesStartTime;
    private String couponRulesEndTime;
    private String dynamicTime;
    private String status;
    private String voucherValue; //优惠券金额
    private String couponTotalCount; //可领取优惠券数量
    private String couponGiveOutCount; //已领取优惠券数量
    private String couponUsedCount; //已使用优惠券数量
    private String predictCommission; //预计佣金
    /**
     * Parsed but has no getter, so code outside this class cannot read it.
     */
    private String activitySecretKey;
    private String mainPicUrl; //活动主图
    private String couponRuleId;
    private String ptSgmId;
    /**
     * Not read from JSON; it stays 0 until setSortIndex is called.
     */
    private int sortIndex; // 标记顺序

    /**
     * o must be non-null, since has is called on it directly; super(o) sets nothing on the base
     * class.
     */
    public CouponActivity(JSONObject o){
        super(o);
        if(o.has("id")){
            id = o.optString("id");
        }
        if(o.has("activeName")){
            activeName = o.optString("activeName");
        }
        if(o.has("activeId")){
            activeId = o.optString("activeId");
        }
        if(o.has("startTime")){
            startTime = o.optString("startTime");
        }
        if(o.has("endTime")){
            endTime = o.optString("endTime");
        }
        if(o.has("couponRuleTimeType")){
            couponRuleTimeType = o.optString("couponRuleTimeType");
        }
        if(o.has("couponRulesStartTime")){
            couponRulesStartTime = o.optString("couponRulesStartTime");
        }
        if(o.has("couponRulesEndTime")){
            couponRulesEndTime = o.optString("couponRulesEndTime");
        }
        if(o.has("dynamicTime")){
            dynamicTime = o.optString("dynamicTime");
        }
        if(o.has("status")){
            status = o.optString("status");
        }
        // Numeric JSON values are kept in their string form, so amounts and counts from here on
        // need parsing before any arithmetic.
        if(o.has("voucherValue")){
            voucherValue = o.optString("voucherValue");
        }
        if(o.has("couponTotalCount")){
            couponTotalCount = o.optString("couponTotalCount");
        }
        if(o.has("couponGiveOutCount")){
            couponGiveOutCount = o.optString("couponGiveOutCount");
        }
        if(o.has("couponUsedCount")){
            couponUsedCount = o.optString("couponUsedCount");
        }
        if(o.has("predictCommission")){
            predictCommission = o.optString("predictCommission");
        }
        if(o.has("activitySecretKey")){
            activitySecretKey = o.optString("activitySecretKey");
        }
        if(o.has("mainPicUrl")){
            mainPicUrl = o.optString("mainPicUrl");
        }
        if(o.has("couponRuleId")){
            couponRuleId = o.optString("couponRuleId");
        }
        if(o.has("ptSgmId")){
            ptSgmId = o.optString("ptSgmId");
        }
    }

    public String getCouponRulesEndTime() {
        return couponRulesEndTime;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCouponRuleTimeType() {
        return couponRuleTimeType;
    }

    public String getCouponRulesStartTime() {
        return couponRulesStartTime;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }

    public String getStatus() {
        return status;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public String getCouponTotalCount() {
        return couponTotalCount;
    }

    public String getCouponGiveOutCount() {
        return couponGiveOutCount;
    }

    public String getCouponUsedCount() {
        return couponUsedCount;
    }

    public String getPredictCommission() {
        return predictCommission;

    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public String getId() {
        return id;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getPtSgmId() {
        return ptSgmId;
    }
}

/*
 * Maps coupon type codes to display names, reads the three coupon claim states, and drives the
 * coupon UI. setCouponText picks button text and visibility from a state string through
 * isCanCoupon, hasGetCoupon and hasNoCoupon. getCommonCoupon and getCouponForEbuy build a claim
 * request and pass the service result back through CouponView.OnGetCouponCallback.
 * generateRuleText builds a colored rule label, and goCouponUsePage routes to a page with the ad
 * id in a bundle. The class holds only constants, so no state is shared between calls.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.transaction.service.TSService;
import com.mivaro.mobile.ebuy.transaction.service.callback.GetEbuyCouponCallback;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponParams;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.ebuy.transaction.service.model.TSInjectSource;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

public class CouponUtils {

    /**
     * Claim-state values are compared with equals against the state string. Any other value,
     * including null, counts as claimable in isCanCoupon.
     */
    public static final String COUPON_STATE_CAN_GET = "0";
    public static final String COUPON_STATE_HAVE_GET = "1";
    public static final String COUPON_STATE_FINISHED = "2";

    /**
     * Source and caller ids sent with each claim request. getCommonCoupon always uses this source
     * id, while callers of getCouponForEbuy may pass one of the public source ids instead.
     */
    private static final String GET_COUPON_SOURCEID = "2403";
    public static final String GET_GROUP_COUPON_SOURCEID = "5181";
    public static final String GET_INTEREST_GROUP_COUPON_SOURCEID = "1001";
    private static final String GET_COUPON_CALLERID = "240006";
    /**
     * Sent as the mode class name on every claim request built by getCouponForEbuy.
     */
    private static final String GET_COUPON_MODE_CLASS_NAME = "com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.BaseCouponGetMessageView";

    /**
     * 优惠券类型映射
     */
    public static String getCouponName(String type) {
        // Null, empty and unmatched codes all fall through to the generic name returned at the
        // end.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "10001":
                    return "云券";
                case "10002":
                    return "限品类云券";
                case "10003":
                    return "店铺云券";
                case "10004":
                    return "易券";
                case "10005":
                    return "限品类易券";
                case "10006":
                    return "店铺易券";
                case "10007":
                    return "易付宝通用券";
                case "10008":
                    return "易付宝专用券";
                case "10009":
                    return "无敌券";
                case "10010":
                    return "免运费券";
                case "10011":
                    return "店铺免运费券";
                case "10012":
                    return "SIM卡券";
                case "10013":
                    return "自营无敌券";
            }
        }

        return "易购券";
    }

    public static void goCouponUsePage(Context context, String adId) {
        // A null or empty ad id means no navigation happens at all; otherwise the id travels in
        // the bundle under the key adId.
        if (!TextUtils.isEmpty(adId)) {
            Bundle bundle = new Bundle();
            bundle.putString("adId", adId);
            ActivityJumpUtils.pageRouter(context, 0, "340005", "", bundle);
        }
    }

    /**
     * True for every value other than the have-got and finished states, so null, empty or an
     * unknown state is treated as claimable.
     */
    public static boolean isCanCoupon(String state) {
        return !COUPON_STATE_HAVE_GET.equals(state)
                && !COUPON_STATE_FINISHED.equals(state);
    }

    public static boolean hasNoCoupon(String state) {
        return COUPON_STATE_FINISHED.equals(state);
    }

    public static boolean hasGetCoupon(String state) {
        return COUPON_STATE_HAVE_GET.equals(state);
    }

    public static void getCommonCoupon(String actId, String actKey, SuningBaseActivity activity, CouponView.OnGetCouponCallback callback) {
        getCouponForEbuy(actId, actKey, activity, GET_COUPON_SOURCEID, callback);
    }

    /**
     * Fills the request with the given act id, key and source id, the city code from
     * LocationUtils, and the fixed caller id and mode class name. The service result is forwarded
     * to callback, which may be null. Any exception thrown while building or sending the request
     * is caught and ignored, and the caller then gets no callback.
     */
    public static void getCouponForEbuy(String actId, String actKey, SuningBaseActivity activity, String sourceId, CouponView.OnGetCouponCallback callback) {
        try {
            GetEbuyCouponParams params = new GetEbuyCouponParams();
            params.setActId(actId);
            params.setActKey(actKey);
            params.setCityId(LocationUtils.getCityCode(activity));
            params.setModeClassName(GET_COUPON_MODE_CLASS_NAME);
            params.setSourceId(sourceId);
            params.setCallerId(GET_COUPON_CALLERID);
            // The anonymous callback captures callback, so it must stay effectively final; result
            // returns true after forwarding.
            TSService.with(TSInjectSource.CHAT).getEbuyCoupon(activity, params, new GetEbuyCouponCallback() {
                @Override
                public boolean result(GetEbuyCouponResult getEbuyCouponResult) {
                    if (callback != null) {
                        callback.onResult(getEbuyCouponResult);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Builds "[type] text", with the leading space and the rule text colored by highlightColor.
     * For example, ruleType "A" and ruleText "B" give "[A] B" with the span running from 3 to 5.
     * If the text is empty, only the bracketed type remains. If both are empty, the result is
     * empty.
     */
    public static CharSequence generateRuleText(String ruleType, String ruleText, int highlightColor) {

        if (TextUtils.isEmpty(ruleText)) {
            ruleText = "";
        }

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(ruleType)) {
            spanString.append("[");
            spanString.append(ruleType);
            spanString.append("]");
        }

        if (!TextUtils.isEmpty(ruleText)) {
            int start = spanString.length();
            spanString.append(" " + ruleText);
            int end = spanString.length();
            // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at start takes the color, while
            // text appended at the end does not.
            spanString.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Only the claimed state shows the deadline view with the use label, and only the finished
     * state shows the tip view with the sold-out label. Every other state, including null, gets
     * the claim label with both views hidden.
     */
    public static void setCouponText(View tipView, TextView couponBtn, TextView couponDeadline, String type) {
        if (isCanCoupon(type)) {
            ViewUtils.setViewVisibility(tipView, View.GONE);
            ViewUtils.setViewText(couponBtn, "立即领取");
            ViewUtils.setViewVisibility(couponDeadline, View.GONE);
        } else if (hasGetCoupon(type)) {
            ViewUtils.setViewVisibility(tipView, View.GONE);
            ViewUtils.setViewText(couponBtn, "立即使用");
            ViewUtils.setViewVisibility(couponDeadline, View.VISIBLE);
        } else if (hasNoCoupon(type)) {
            ViewUtils.setViewVisibility(tipView, View.VISIBLE);
            ViewUtils.setViewText(couponBtn, "已抢光");
            ViewUtils.setViewVisibility(couponDeadline, View.GONE);
        } else {
            ViewUtils.setViewVisibility(tipView, View.GONE);
            ViewUtils.setViewText(couponBtn, "立即领取");
            ViewUtils.setViewVisibility(couponDeadline, View.GONE);
        }
    }
}

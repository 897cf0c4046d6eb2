/*
 * Stand-in for the shop's transaction SDK (com.mivaro.mobile.ebuy.transaction.service), which the tree does not
 * hold: its coupon claim, whose service and address are not in the tree, answers every claim as failed.
 */
package com.mivaro.mobile.ebuy.transaction.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.callback.GetEbuyCouponCallback;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponParams;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.ebuy.transaction.service.model.TSInjectSource;

/**
 * Stand-in for the shop's transaction service (its coupon claim). The service and its address are not part of
 * this app, so a claim cannot be made here: every claim is answered, on the main thread, as failed with result
 * code "-1" and a message saying so; the callers show that message.
 */
public class TSService {
    private static final String TAG = "TSService";
    public static final String RESULT_UNAVAILABLE = "-1";

    private final TSInjectSource source;

    private TSService(TSInjectSource source) {
        this.source = source;
    }

    public static TSService with(TSInjectSource source) {
        return new TSService(source);
    }

    public void getEbuyCoupon(Activity activity, GetEbuyCouponParams params, final GetEbuyCouponCallback callback) {
        SuningLog.w(TAG, source + ": coupon claim of activity " + (params == null ? "" : params.getActId())
                + " is not available");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.result(new GetEbuyCouponResult(RESULT_UNAVAILABLE, "领券服务暂不可用", "", null));
            }
        });
    }
}

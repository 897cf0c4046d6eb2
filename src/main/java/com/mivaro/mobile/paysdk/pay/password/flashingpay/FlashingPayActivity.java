/*
 * Hosts the flashing-pay prompt screen: onCreate sets the page title and mounts
 * FlashingPayFragment, and onResume and onPause report visit statistics under the same resource
 * string. Back presses first record a fixed set of statistics keys, then either pop a fragment or
 * leave the SDK with a SUCCESS result.
 */
package com.mivaro.mobile.paysdk.pay.password.flashingpay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

public class FlashingPayActivity extends BaseActivity {


    /**
     * Builds a new map on each call, holding fixed page, module and element ids that onBackPressed
     * hands to AnalyticsHelper.initStatistics.
     */
    private Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR01010100310009001B");
        params.put("modid", "div20200921133059786");
        params.put("eleid", "pit20200921133156914");
        return params;
    }

    @Override
    public void onBackPressed() {
        // Statistics are recorded before the branch, so both the pop path and the exit path report
        // the back press.
        AnalyticsHelper.initStatistics(buildPageParams());
        // A non-empty back stack pops one fragment. An empty one exits the whole SDK with SUCCESS
        // instead of just finishing this activity, so backing out counts as a successful payment
        // flow.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.paysdk_flashing_pay_text);
        // The fragment's simple class name is passed as its tag.
        initFragment(new FlashingPayFragment(),FlashingPayFragment.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //埋点
        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_nopwd_lead), "FlashingPayActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPause in onPause, using the same resource string.
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_nopwd_lead));
    }
}

/*
 * Hosts the fingerprint-payment guide screen by wrapping a FingerPrintGuideFragment. On creation
 * it takes its arguments from the launching intent or, after recreation, from the saved state,
 * registers the payment kernel's application with the fingerprint SDK and hands those arguments to
 * a new fragment. The keys from, isOpened and mToken are copied back into the saved state under
 * the same names, so a recreated activity passes them on again. Back press records a statistics
 * event and exits the SDK with a success code, and pause/resume report page timing under one page
 * label.
 */
package com.mivaro.mobile.paysdk.pay.password.fingerprint;

import android.os.Bundle;

import com.mivaro.mobile.epa.fingerprintsdk.FpApplication;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintGuideActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onBackPressed() {
            // Back press does not go to a previous screen: it logs the fixed statistics parameters
            // and ends the SDK session, reporting the success code to the caller.
            AnalyticsHelper.initStatistics(buildStatParams());
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // recreate
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            // On recreation the saved bundle itself becomes the fragment's arguments, so it has to
            // hold the keys that onSaveInstanceState writes.
            extras = savedInstanceState;
        }
        // Set before the fragment is built, because the fragment calls into the fingerprint SDK
        // while creating its view (loadIfaaDeviceId).
        FpApplication.setFpApplication(PayKernelApplication.getApplication());
        setTitleRes(R.string.paysdk_fingerprint_pay_text);

        FingerPrintGuideFragment mWebviewFragment = new FingerPrintGuideFragment();
        mWebviewFragment.setArguments(extras);
        initFragment(mWebviewFragment, FingerPrintGuideFragment.class.getSimpleName());


    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticUtil.trackPause(
                this,
                PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_finger_lead),
                FingerPrintGuideActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticUtil.trackResume(
                this,
                PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_finger_lead));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the three keys the fragment reads are copied; when extras is null nothing is added,
        // and the recreated fragment falls back to its field defaults.
        Bundle bundle = extras;
        if (bundle != null) {
            outState.putString("from", bundle.getString("from"));
            outState.putBoolean("isOpened", bundle.getBoolean("isOpened"));
            outState.putString("mToken", bundle.getString("mToken"));

        }
    }

    /**
     * Fixed identifiers for the back-press event; pageid and modid are the same values the
     * fragment uses for its own statistics.
     */
    private Map<String,String> buildStatParams(){
        Map<String,String> map = new HashMap<>();
        map.put("pageid","JR010101003100090019");
        map.put("modid","div20200921115609001");
        map.put("eleid","pit20200921132334797");
        return map;
    }
}

/*
 * Hosts PaySuccessFragment with the intent extras as its arguments. Both the title-bar back
 * listener and the system back key leave the SDK with SUCCESS, so the user cannot go back into the
 * payment pages from here. onDestroy calls register on the QuickPayRequest created in onCreate
 * before the activity is torn down.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * 支付成功
 */

public class PaySuccessActivity extends BaseActivity {
    private QuickPayRequest qpayManager;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        qpayManager = new QuickPayRequest();
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the title bar reports SUCCESS because payment has already completed on
                // this screen.
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            }
        });
        Fragment fragment = new PaySuccessFragment();
        fragment.setArguments(extras);
        showFragment(fragment);
    }
    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour, so the previous activity is not shown and the SDK
        // exits with the same result as the title-bar back.
        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        if (qpayManager != null) {
            qpayManager.register();
        }
        super.onDestroy();
    }
}

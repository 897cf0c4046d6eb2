/*
 * Hosts FastPaySmsFragment for SMS checking. On first creation it gives the fragment the launch
 * intent's extras, and after recreation it gives it the saved state instead.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

/**
 * 收银台 - 短信验证
 *
 */

public class FastPaySmsCheckActivity extends BaseActivity {

    private Bundle arguments;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }
        Fragment fragment = new FastPaySmsFragment();
        fragment.setArguments(arguments);
        showFragment(fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three keys are saved, so a recreated fragment gets back the serial number,
        // url and fastPaymentSms and nothing else from the original extras.
        if (null != arguments) {
            outState.putString("singleClickPaySerialNo", arguments.getString("singleClickPaySerialNo"));
            outState.putString("url", arguments.getString("url"));
            outState.putParcelable("fastPaymentSms", arguments.getParcelable("fastPaymentSms"));
        }
    }

}

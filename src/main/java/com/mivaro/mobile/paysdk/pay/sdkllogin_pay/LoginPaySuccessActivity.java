/*
 * Shows LoginPaySuccessFragment with the launching intent's extras as its arguments. Back pops the
 * fragment back stack while it has entries. At the bottom of the stack it exits the SDK with
 * PayResultCode.SUCCESS instead of letting the activity finish normally.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

public class LoginPaySuccessActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new LoginPaySuccessFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }
}

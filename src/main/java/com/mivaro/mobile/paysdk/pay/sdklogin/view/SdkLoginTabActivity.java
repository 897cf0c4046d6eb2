/*
 * Login screen activity that shows SdkLoginTabFragment. Back pops the fragment back stack, and
 * when there is nothing to pop it exits the SDK with an abort result.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

public class SdkLoginTabActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.paysdk_login_title_text);
        // The fragment's simple class name serves as its tag.
        initFragment(new SdkLoginTabFragment(), SdkLoginTabFragment.class.getSimpleName());
    }
}

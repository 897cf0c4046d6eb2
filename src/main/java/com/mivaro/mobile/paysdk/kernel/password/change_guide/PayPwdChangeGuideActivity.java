/*
 * Hosts the guide that asks the user to change the payment password. It shows
 * PayPwdChangeGuideFragment under a title and treats the back key as an aborted guide.
 */
package com.mivaro.mobile.paysdk.kernel.password.change_guide;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;

/**
 * 需要修改支付密码引导
 */
public class PayPwdChangeGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.paysdk_change_pwd_title);
        replaceFragment(new PayPwdChangeGuideFragment(), PayPwdChangeGuideFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this activity: finishGuide closes the whole pay activity stack
        // and reports ABORT to the caller.
        PayPwdChangeGuideManager.getInstance().finishGuide(CashierResult.ABORT);
    }
}

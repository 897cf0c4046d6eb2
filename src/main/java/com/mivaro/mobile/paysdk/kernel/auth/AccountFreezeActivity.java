/*
 * Hosts AccountFreezeFragment under the SDK title. Back pops a stacked fragment if there is one.
 * Otherwise the page finishes with result code 2, the same code the fragment sets in
 * finishWithResult.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;

/**
 * 账户冻结提醒页面
 */
public class AccountFreezeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.paysdk_app_title_sdk);
        replaceFragment(new AccountFreezeFragment(), AccountFreezeFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(2);
            finish();
        }
    }
}

/*
 * Hosts BankListFragment and passes it this activity's intent extras unchanged as its arguments.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

public class BankListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        Fragment fragment = new BankListFragment();
        fragment.setArguments(arguments);
        initFragment(fragment, BankListFragment.class.getSimpleName());
    }
}

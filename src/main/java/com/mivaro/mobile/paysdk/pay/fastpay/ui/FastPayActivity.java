/*
 * Hosts the fast-pay pages, starting with FastPayGuideFragment. It copies four intent extras into
 * saved state and puts them back into the intent when the activity is recreated. A flag set by
 * DensePasswordFragment makes the next onResume swap the top page for FastPayPasswordFragment.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

/**
 * 一键支付Activity
 *
 */

public class FastPayActivity extends BaseActivity {
    private boolean pendingPasswordSwitch;

    public void markPendingSwitch() {
        pendingPasswordSwitch = true;
    }

    @Override
    public void onBackPressed() {

        // With an empty back stack the back press is dropped, so the activity never finishes from
        // back alone; FragmentBackManager may also consume it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 ||
                FragmentBackManager.handleFastPayBack(this)) {
            return;
        }

        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Putting saved extras back into the intent lets fragments that read getIntent() see the
        // same values after recreation.
        if (savedInstanceState != null) {
            getIntent().putExtras(savedInstanceState);
        }

        setTitleRes(R.string.paysdk_app_title_fastpay);
        hideBackButton();
        initFragment(new FastPayGuideFragment(), FastPayGuideFragment.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the swap happens only once per markPendingSwitch call.
        if (pendingPasswordSwitch) {
            pendingPasswordSwitch = false;
            getSupportFragmentManager().popBackStack();
            FragmentTransaction sut =
                    getSupportFragmentManager().beginTransaction();
            sut.add(R.id.layout_fullscreen_fragment, new FastPayPasswordFragment(),
                    null);
            sut.addToBackStack((String) null);
            sut.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("helpUrl", getIntent().getStringExtra("helpUrl"));
        outState.putString("protocalUrl", getIntent().getStringExtra("protocalUrl"));
        outState.putString("singleClickPaySerialNo", getIntent().getStringExtra("singleClickPaySerialNo"));
        outState.putString("pwdType", getIntent().getStringExtra("pwdType"));
    }
}

/*
 * Hosts the pay-password opening flow. On creation it hides the back button and shows
 * PwdEntryFragment with the intent extras as its arguments, and it routes the back key to
 * SetPayPwdFragment when that fragment is present.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

/**
 * 开启密码Activity
 *
 */
public class MobilePayPwdActivity extends BaseActivity {

	BaseFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hideBackButton();
		currentFragment = new PwdEntryFragment();
		currentFragment.setArguments(getIntent().getExtras());
		initFragment(currentFragment,  currentFragment.getClass().getSimpleName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment is found by its simple class name, the tag PwdEntryFragment uses when
		// adding it. If handleKeyBack declines the key, default back handling runs.
		if (fragmentManager.findFragmentByTag(SetPayPwdFragment.class.getSimpleName()) != null) {
			if(((SetPayPwdFragment)fragmentManager.findFragmentByTag(SetPayPwdFragment.class.getSimpleName())).handleKeyBack(keyCode, event))
				return true;
			else
				return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}

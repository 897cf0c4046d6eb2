/*
 * When the password field gains focus with a non-empty account that differs from lastAccount, asks
 * LoginManager whether that account needs a verify code. The answer reaches handler11 as message
 * 853, and that handler records lastAccount.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.microshop.manager.LoginManager;

class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(activity.account)
                && !activity.lastAccount.equals(activity.account)) {
            LoginManager.getInstance().setHandler(activity.handler11);
            LoginManager.getInstance().queryNeedVerifyCode(activity.account);
        }
    }
}

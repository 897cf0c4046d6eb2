/*
 * Starts a login when the keyboard's Done action fires in the password or verify-code field. It
 * returns false, so the action is not marked as consumed.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.doLogin();
        }
        return false;
    }
}

/*
 * Closes the error notice and resets the login form. Both inputs are emptied, which through
 * LoginTextWatcher also empties account and password. needVerifyCode is cleared and the
 * verify-code row is hidden.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.app.AlertDialog;
import android.view.View;

class LoginNoticeClickListener implements View.OnClickListener {
    final LoginActivity activity;
    private final AlertDialog dialog;

    LoginNoticeClickListener(LoginActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.accountInput.setText("");
        activity.passwordInput.setText("");
        activity.needVerifyCode = false;
        activity.verifyCodeLayout.setVisibility(View.GONE);
    }
}

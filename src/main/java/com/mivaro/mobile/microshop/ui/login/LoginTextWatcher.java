/*
 * Keeps LoginActivity's account, password and verifyCode equal to the trimmed text of all three
 * inputs. Whichever input changes, all three are read again, so one shared instance serves every
 * field. Only onTextChanged does any work.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.account = activity.accountInput.getText().toString().trim();
        activity.password = activity.passwordInput.getText().toString().trim();
        activity.verifyCode = activity.verifyCodeInput.getText().toString().trim();
    }
}

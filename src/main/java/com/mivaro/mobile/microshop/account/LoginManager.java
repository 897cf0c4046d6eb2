package com.mivaro.mobile.microshop.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.microshop.ui.login.LoginActivity;

/**
 * The clerk's way back to signing in: opens the clerk login page (after a logout, e.g. when the
 * account was signed in elsewhere).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

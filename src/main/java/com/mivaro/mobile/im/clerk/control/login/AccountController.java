package com.mivaro.mobile.im.clerk.control.login;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.initial.InitialService;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.microshop.ui.login.LoginActivity;

/**
 * The clerk's login on this device: forgotten on log-off or when it has expired, then the login
 * page is opened.
 */
public class AccountController {

    private static final AccountController INSTANCE = new AccountController();

    public static AccountController getInstance() {
        return INSTANCE;
    }

    /** Forgets the stored login and the session's handlers. */
    public void clearData() {
        AccountManager.saveAccountInfo(null, null);
        InitialService.resetStatus();
        SessionManager.getInstance().release();
    }

    public void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}

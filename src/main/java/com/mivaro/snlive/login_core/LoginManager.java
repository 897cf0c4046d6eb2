package com.mivaro.snlive.login_core;

import android.content.Context;

/**
 * The module login's entry: holds the application context that the login's use cases work in.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private Context context;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

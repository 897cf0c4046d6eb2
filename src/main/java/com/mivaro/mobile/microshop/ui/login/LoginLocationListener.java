package com.mivaro.mobile.microshop.ui.login;

import com.baidu.location.BDLocation;
import com.baidu.location.j;
import com.mivaro.mobile.im.clerk.account.AccountManager;

class LoginLocationListener implements j {
    final LoginActivity activity;

    LoginLocationListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the latest location in the static AccountManager.location.
     */
    @Override
    public void a(BDLocation location) {
        AccountManager.location = location;
    }
}

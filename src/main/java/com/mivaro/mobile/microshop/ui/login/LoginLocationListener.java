/*
 * Copies every location fix from the location client into the static AccountManager.location, so
 * the latest fix is kept there.
 */
package com.mivaro.mobile.microshop.ui.login;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.mivaro.mobile.im.clerk.account.AccountManager;

class LoginLocationListener implements BDLocationListener {
    final LoginActivity activity;

    LoginLocationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        AccountManager.location = location;
    }
}

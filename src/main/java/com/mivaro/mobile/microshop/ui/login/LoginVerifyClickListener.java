/*
 * Handles the confirm button of the verify-account dialog shown for login fail flags 4 to 6. It
 * dismisses the dialog and, when processUrl is non-empty, opens that page in UnifyWebViewActivity
 * with the current account and password. An empty processUrl only closes the dialog.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.view.LoginDialog;

class LoginVerifyClickListener implements View.OnClickListener {
    final LoginMessageHandler handler;
    private final LoginDialog dialog;
    private final String processUrl;
    private final int loginFailFlag;

    LoginVerifyClickListener(LoginMessageHandler handler, LoginDialog dialog, String processUrl, int loginFailFlag) {
        this.handler = handler;
        this.dialog = dialog;
        this.processUrl = processUrl;
        this.loginFailFlag = loginFailFlag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(processUrl)) {
            // Only flag 4 opens the page without auto-login; flags 5 and 6 pass autoLogin true.
            boolean autoLogin = loginFailFlag != 4;
            Intent i = new Intent(handler.activity, UnifyWebViewActivity.class);
            i.putExtra("autoLogin", autoLogin);
            i.putExtra("loadUrl", processUrl);
            i.putExtra("from", LoginActivity.class.getSimpleName());
            i.putExtra("mAccountName", handler.activity.account);
            i.putExtra("mPassword", handler.activity.password);
            handler.activity.startActivity(i);
            handler.activity.overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
        }
    }
}

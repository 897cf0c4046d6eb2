/*
 * Handles login messages on the main thread and updates LoginActivity. A success saves the account
 * and opens MainActivity, and a verify-code answer shows or hides the code row. A failure is
 * routed by loginFailFlag to a toast, a dialog or a follow-up screen. Message 1 is the delayed
 * update check queued by initLocation. Every message first re-enables the inputs and stops the
 * loading animation, so each branch starts from an idle form.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.MainActivity;
import com.mivaro.mobile.microshop.view.LoginDialog;
import com.mivaro.statistics.StatisticsProcessor;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // onLoginSuccess disables the inputs again before it leaves the screen.
        activity.enableInputs();
        activity.hideLoading();
        switch (msg.what) {
            // login succeeded
            case 790:
                onLoginSuccess();
                break;
            // obj carries whether a verification code is needed
            case 853:
                handleNeedVerifyCode(msg);
                break;
            // login failed, obj is a Bundle with the details
            case 791:
                handleLoginFail(msg);
                break;
            case 1:
                activity.checkForceUpdate();
                break;
        }
    }

    private void handleNeedVerifyCode(Message msg) {
        // Recording the account here stops LoginFocusListener from asking again for the same
        // account.
        activity.lastAccount = activity.account;
        // obj must be a Boolean; unboxing a null would throw.
        activity.needVerifyCode = (Boolean) msg.obj;
        if (activity.needVerifyCode) {
            activity.findViewById(R.id.line).setVisibility(View.VISIBLE);
            activity.verifyCodeLayout.setVisibility(View.VISIBLE);
            activity.refreshVerifyCode();
        } else {
            // With no code needed, uuid is emptied, so login sends no old image id.
            activity.verifyCodeInput.setText("");
            activity.uuid = "";
            activity.findViewById(R.id.line).setVisibility(View.GONE);
            activity.verifyCodeLayout.setVisibility(View.GONE);
        }
    }

    private void handleLoginFail(Message msg) {
        Bundle bundle = (Bundle) msg.obj;
        // Same show/hide logic as handleNeedVerifyCode, but lastAccount is left unchanged.
        activity.needVerifyCode = bundle.getBoolean("needVerifyCode", false);
        if (activity.needVerifyCode) {
            activity.findViewById(R.id.line).setVisibility(View.VISIBLE);
            activity.verifyCodeLayout.setVisibility(View.VISIBLE);
            activity.refreshVerifyCode();
        } else {
            activity.verifyCodeInput.setText("");
            activity.uuid = "";
            activity.findViewById(R.id.line).setVisibility(View.GONE);
            activity.verifyCodeLayout.setVisibility(View.GONE);
        }

        // Missing keys default to an empty message, flag 0 and an empty URL, so a bare Bundle ends
        // as a plain toast.
        String showMsg = bundle.getString("error_msg", "");
        int loginFailFlag = bundle.getInt("loginFailFlag", 0);
        String processUrl = bundle.getString("processUrl", "");
        handleLoginFailFlag(showMsg, loginFailFlag, processUrl);
    }

    /**
     * Flags not listed here, such as 7, do nothing beyond the verify-code changes above.
     */
    private void handleLoginFailFlag(String showMsg, int loginFailFlag, String processUrl) {
        if (loginFailFlag == 0) {
            activity.showToast(showMsg);
        } else if (loginFailFlag == 2) {
            // Flag 2 with a URL opens the web flow with autoLogin true and the credentials;
            // without a URL, the not_bind_phone dialog is shown.
            if (!TextUtils.isEmpty(processUrl)) {
                Intent i = new Intent(activity, UnifyWebViewActivity.class);
                i.putExtra("autoLogin", true);
                i.putExtra("loadUrl", processUrl);
                i.putExtra("from", LoginActivity.class.getSimpleName());
                i.putExtra("mAccountName", activity.account);
                i.putExtra("mPassword", activity.password);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
            } else {
                activity.showErrorDialog(R.string.not_bind_phone);
            }
        } else if (loginFailFlag == 3) {
            activity.showErrorDialog(R.string.not_personal_account);
        } else if (loginFailFlag == 1) {
            // Flag 1 saves the account name before it opens CommissionAuthActivity, although the
            // login failed.
            saveLoginInfo();
            Intent intent = new Intent(activity, CommissionAuthActivity.class);
            intent.putExtra("mAccountName", activity.account);
            activity.startActivity(intent);
        } else if (loginFailFlag == 4 || loginFailFlag == 5 || loginFailFlag == 6) {
            final LoginDialog dialog = new LoginDialog(activity, "",
                    activity.getResources().getString(R.string.please_verify), "取消", "验证帐号");
            dialog.show();
            // For flags 4 to 6, LoginVerifyClickListener opens processUrl when the confirm button
            // is tapped.
            dialog.getConfirmButton().setOnClickListener(new LoginVerifyClickListener(this, dialog, processUrl, loginFailFlag));
        }
    }

    public void onLoginSuccess() {
        activity.disableInputs();
        saveLoginInfo();
        // Session registration runs on its own thread, so startActivity and finish follow at once.
        new Thread(new SessionRegisterRunnable(this)).start();
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Sets install_app_enter_login to false and stores the account under accountName, which
     * initViews reads to prefill the next login.
     */
    private void saveLoginInfo() {
        ClientConfig.putBoolean(16, "install_app_enter_login", false);
        AccountManager.saveAccountName(activity.account);
        StatisticsProcessor.setLoginName(activity.account);
        ClientConfig.putString(16, "accountName", activity.account);
    }
}

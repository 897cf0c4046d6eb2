package com.mivaro.mobile.microshop.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.microshop.request.BaseRequestManager;
import com.mivaro.mobile.microshop.request.ClerkTask;

import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

/**
 * The clerk's sign-in: password login and the check-code question at the passport, the staff
 * authentication at the clerk server.
 */
public class LoginManager extends BaseRequestManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in at the passport, as blh/PassportService does (ids/login with jsonViewType, username,
     * password, uuid, verifyCode, extendtgt; res_code "0" = signed in, as the shop's LoginTask2 reads
     * it). An empty account signs in again with the kept account name and password (ClientConfig 16
     * "accountName", "accountPWD", which the dashboard's automatic login reads too). 790 signed in (the
     * account in the answer is kept), 791 Bundle(error_msg, loginFailFlag, processUrl, needVerifyCode);
     * the commission sign-up page waits for the same answer as 801/802.
     */
    public void login(String account, String password, String uuid, String verifyCode) {
        final boolean again = TextUtils.isEmpty(account);
        final String username = again ? ClientConfig.getString(16, "accountName", "") : account;
        final String secret = again ? ClientConfig.getString(16, "accountPWD", "") : password;
        ClerkTask task = new ClerkTask(AppContext.getLoginUrl(), 1, snapshot(), 790, 791).also(801, 802)
                .success("res_code", "0")
                .param("jsonViewType", "true").param("username", username).param("password", secret)
                .param("uuid", uuid).param("verifyCode", verifyCode).param("extendtgt", "true");
        task.parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                ClientConfig.putString(16, "accountPWD", secret);
                if (json.has("account")) {
                    AccountBean bean = new Gson().fromJson(json.toString(), AccountBean.class);
                    AccountManager.saveAccountInfo(json.optString("token", AccountManager.getToken()), bean);
                }
                return null;
            }
        }).execute();
    }

    /** Signs the newly registered mobile number in; answered as login. */
    public void register(String mobile, String password, String uuid, String verifyCode) {
        login(mobile, password, uuid, verifyCode);
    }

    /** Staff number and password of the store the clerk works for; 883 done, 884 failure. */
    public void authenticate(String staffNum, String staffPwd) {
        // path not in the tree: guessed from the method name (staff authentication)
        post("staffAuth.do", 883, 884).param("token", AccountManager.getToken())
                .param("staffNum", staffNum).param("staffPwd", staffPwd).execute();
    }

    /**
     * 853 Boolean: whether this account must type the picture check code, asked of the passport as
     * the shop's VerifyCodeTask does (ids/needVerifyCode with username; any answer counts).
     */
    public void queryNeedVerifyCode(String account) {
        new ClerkTask(SuningUrl.PASSPORT_SUNING_COM + "ids/needVerifyCode", 1, snapshot(), 853, 0).success(null, null)
                .param("username", account).parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        return data instanceof JSONObject && ((JSONObject) data).optBoolean("needVerifyCode");
                    }
                }).execute();
    }

    /** Opens the clerk login page on a fresh task (after the session was put off line). */
    public void toLogin(Context context) {
        // By name: the login page is built only with the rest of the clerk pages.
        Intent intent = new Intent().setClassName(context, "com.mivaro.mobile.microshop.ui.login.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

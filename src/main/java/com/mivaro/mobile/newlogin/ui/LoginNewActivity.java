/*
 * Hosts the login page and hands most of its work to a LoginPageController, which is built in
 * onCreate and then receives intent extras, lifecycle events and activity results. Returned
 * results are routed by request code: an auth code goes to a lazily built UnionLoginHelper,
 * request 3 closes this page when isNeedClose is true, and others go to the controller. The page
 * also finishes itself on resume when already logged in or when a shared-preference flag is set.
 */
package com.mivaro.mobile.newlogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.assistant.LoginPageController;
import com.mivaro.mobile.newlogin.assistant.UnionLoginHelper;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

public class LoginNewActivity extends LoginBaseActivity {

    private LoginPageController assistant;
    /**
     * Read from the fromAuth extra; when true the union login entries are hidden through the
     * controller.
     */
    public boolean fromAuth=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_new);
        // The controller must exist before applyIntentExtras runs, because that method calls its
        // setters.
        assistant = new LoginPageController(this);
        applyIntentExtras();
        assistant.setAccountName(PhoneNumberUtil.getLastAccount());
        assistant.init();
        AmountFormatter.initialize();
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    private void applyIntentExtras() {

        String loginId = null;

        // Without extras, loginId stays null and fromAuth keeps its current value, so the account
        // name is not touched here.
        if (getIntent().getExtras() != null) {
            loginId = getIntent().getExtras().getString("loginId");
            fromAuth = getIntent().getExtras().getBoolean("fromAuth",false);
        }
        if (!TextUtils.isEmpty(loginId)) {
            assistant.setAccountName(loginId);
        }

        if (fromAuth){
          assistant.setUnionHidden(true);
        }

    }


    @Override
    protected boolean shouldInterceptBack() {
        // Back is always consumed: the controller cancels the login in progress instead of the
        // default back handling.
        assistant.cancelLogin();
        return true;
    }

    @Override
    protected void onResume() {
        if (isLoggedIn()) {
            finish();
        }
        DeviceFpManager.updateToken();
        super.onResume();
        // The flag is read and then cleared, so once it has closed this page a later resume does
        // not close it again.
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login",false)){
          finish();
          SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login",false);
        }
    }


    private UnionLoginHelper authHelper;
    /**
     * Builds the helper once and reuses it afterwards; while the activity is finishing and no
     * helper exists yet, it returns null instead of creating one.
     */
    public UnionLoginHelper createHeaderAction() {
        if (authHelper == null) {
            if (isFinishing()) return null;
            authHelper = new UnionLoginHelper();
            authHelper.setActivity(this);
        }
        return authHelper;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees every result, cancelled ones included, before the RESULT_OK check
        // below filters them.
        assistant.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 100
                && resultCode == 1001) {
            assistant.onPause();
            assistant.onResume();
            return;
        }

        switch (requestCode) {
            case 1:
                // A missing intent or an empty authCode is ignored.
                if (data != null) {
                    String code = data.getStringExtra("authCode");
                    if (!TextUtils.isEmpty(code)) {
                            createHeaderAction().loginWithAuthCode(code);
                    }
                }
                break;
            case 3:
                // LoginNewUnionActivity always returns RESULT_OK with isNeedClose, so this page
                // closes only when that extra is true, such as after a successful union login.
                if (data.getBooleanExtra("isNeedClose", false)) {
                    finish();
                }
                break;
            case 100:
                // On success, result 1 is passed on to this page's caller; otherwise the
                // controller's pause and resume steps run again.
                if (data !=null && data.getBooleanExtra("isSuccess", false)) {
                   setResult(1);
                   finish();
                }else {
                    assistant.onPause();
                    assistant.onResume();
                }
                break;
            case 101:
                // Requests 101 and 6 both hand the returned intent to the controller unchanged.
                assistant.handleIntentCode(data);
                break;
            case 6:
                assistant.handleIntentCode(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AmountFormatter.release(this);
        assistant.onDestroy();
        // Clears the handler registered with LoginManager as this page goes away.
        LoginManager.getInstance().setHandler((Handler) null);
        super.onDestroy();
    }

    @Override
    public boolean isBackDisabled() {
        return assistant.isBackDisabled();
    }

    @Override
    public String getPageStatisticsName() {
        return "新登录去除注册";
    }
}

/*
 * Runs the open-authorization screen that returns an auth code to the activity that started it.
 * The client id comes from the "client_id" extra. loadAuthAppInfo shows details for the recognised
 * ids "epp_01", "pptv" and "sport" and sets authReady for them. If the user is not logged in,
 * LoginNewActivity is started with request code 10, and on success the app info is loaded again.
 * Pressing the button runs LoginTask2 with task id 10. onJsonResult then passes the code back as
 * the "authCode" extra with RESULT_OK, while back, a cancelled login or an unknown client ends
 * with RESULT_CANCELED.
 */
package com.mivaro.mobile.login.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.LoginTask2;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;

/**
 * @desc 易购开放授权登录页面
 */
public class EbuyAuthActivity extends LoginBaseActivity implements View.OnClickListener {
    private TextView appNameView;
    private TextView hintView1;
    private TextView hintView2;
    private Button loginButton;
    private ImageView appIconView;
    /**
     * May be null when the caller passed no "client_id" extra.
     */
    private String clientId;
    /**
     * Only loadAuthAppInfo sets this, and only for a recognised client id; it decides whether the
     * button authorizes or cancels.
     */
    private boolean authReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_auth_logon, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.login_ebuy_auth_title);
        initViews();
        // Must be read before loadAuthAppInfo, which branches on it.
        clientId = getIntent().getStringExtra("client_id");
        loadAuthAppInfo();
        // Runs after loadAuthAppInfo, so the views are filled in even while the login screen is in
        // front.
        redirectToLoginIfNeeded();
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_ebuy_auth));
    }

    private void initViews() {
        appIconView = (ImageView) findViewById(R.id.iv_auth_app);
        appNameView = (TextView) findViewById(R.id.tv_auth_app_name);
        hintView1 = (TextView) findViewById(R.id.tv_ebuy_auth_hint1);
        hintView2 = (TextView) findViewById(R.id.tv_ebuy_auth_hint2);
        loginButton = (Button) findViewById(R.id.btn_auth_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_auth_login) {// 授权登录
            if (authReady) {
                // A local copy keeps the field unchanged. For "pptv" and "sport" the id sent to
                // the server is replaced by a fixed production or test id, chosen by whether the
                // environment is "prd".
                String cliendId = clientId;
                if (!TextUtils.isEmpty(clientId)) {
                    if (TextUtils.equals("pptv", clientId) || TextUtils.equals("sport", clientId)) {
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            cliendId = "YOUR_PRD_CLIENT_ID";// 生产client id
                        } else {
                            cliendId = "YOUR_TEST_CLIENT_ID";// 测试client id
                        }
                    }
                }
                LoginTask2 task = new LoginTask2(cliendId);
                // Matched in onJsonResult; it is unrelated to the activity request code 10 used
                // for the login redirect.
                task.setId(10);
                executeTask(task);
            } else {// 授权异常
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // A null task or result counts as a failure and shows the error toast.
        if (task == null || result == null) {
            showToastRes(R.string.login_auth_fail);
            return;
        }
        if (task.getId() == 10) {
            if (result.isSuccess()) {
                String authCode = (String) result.getData();
                // A successful result with an empty code neither shows a toast nor closes the
                // page.
                if (!TextUtils.isEmpty(authCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("authCode", authCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                showToastRes(R.string.login_auth_fail);
            }
        }
    }

    /**
     * 授权应用信息
     */
    private void loadAuthAppInfo() {
        // With an empty id, authReady stays false, so pressing the button just cancels.
        if (TextUtils.isEmpty(clientId)) {
            SuningLog.i("认证唯一标识为空");
        } else {
            // For "epp_01", the user's display name is appended after a space to the first hint,
            // in dark grey across its whole length. Query failures leave the hint as it is.
            if ("epp_01".equals(clientId)) {
                appNameView.setText(R.string.login_auth_epp);
                authReady = true;
                UserService userService = getUserService();
                userService.queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                    @Override
                    public void onQuerySuccess(UserInfo userInfo) {
                        String displayName = getDisplayName(userInfo);
                        if (!TextUtils.isEmpty(displayName)) {
                            SpannableString spanStr = new SpannableString(displayName);
                            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")),
                                    0, displayName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            hintView1.append(" ");
                            hintView1.append(spanStr);
                        }

                    }

                    @Override
                    public void onQueryFail(int errorCode, String errorMessage) {

                    }
                });

            }
            // For "pptv" and "sport", the app's own icon and name are shown, and the name is
            // swapped for the user's display name if the query succeeds. Both hints are hidden.
            if ("pptv".equals(clientId) || "sport".equals(clientId)) {
                appIconView.setImageResource(R.drawable.icon);
                appNameView.setText(R.string.app_name);
                UserService userService = getUserService();
                userService.queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                    @Override
                    public void onQuerySuccess(UserInfo userInfo) {
                        String displayName = getDisplayName(userInfo);
                        if (!TextUtils.isEmpty(displayName)) {
                            appNameView.setText(displayName);
                        }
                    }

                    @Override
                    public void onQueryFail(int errorCode, String errorMessage) {

                    }
                });
                authReady = true;
                hintView1.setVisibility(View.GONE);
                hintView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the first non-empty value of nickName, then userName, then logonIdTM. For example, an
     * empty nickName with userName "alice" gives "alice". A null user, or all three fields empty,
     * gives "".
     */
    private String getDisplayName(UserInfo user) {
        String displayName = "";
        if (user != null) {
            if (!TextUtils.isEmpty(user.nickName)) {
                displayName = user.nickName;
            } else if (!TextUtils.isEmpty(user.userName)) {
                displayName = user.userName;
            } else if (!TextUtils.isEmpty(user.logonIdTM)) {
                displayName = user.logonIdTM;
            }
        }
        return displayName;

    }

    private void redirectToLoginIfNeeded() {
        if (!isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginNewActivity.class);
            // The "fromAuth" extra tells the login screen it was opened from this flow; the result
            // comes back in onActivityResult.
            intent.putExtra("fromAuth", true);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public String getPageStatisticsName() {
        return getResources().getString(R.string.page_login_auth_static);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes the back press after the caller has been given a cancelled result.
     */
    @Override
    protected boolean shouldInterceptBack() {
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuningLog.i(tag, "onActivityResult " + requestCode + " resultCode " + resultCode);
        if (requestCode == 10) {
            // A result code of 1 from the login screen counts as logged in and reloads the app
            // info. Any other code cancels the whole authorization.
            if (resultCode == 1) {
                loadAuthAppInfo();
            } else {// 取消登录
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

}

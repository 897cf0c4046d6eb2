/*
 * Drives the SMS-code step of phone login. On creation it reads the phone number, risk ticket and
 * any picture, slide or iar verification data from the intent, and starts a 90-second resend
 * countdown. A completed code is submitted as task 107; on success the result code either logs in
 * with the returned token straight away or first shows a dialog whose confirm button does that.
 * Token login (task 106) is followed by a member-id query (task 1014), which either opens a plugin
 * page or finishes the login by saving history and the user's nickname. Every network task reports
 * back through the single onResult, which dispatches on the task id; the page ends with RESULT_OK
 * plus isSuccess true after a finished login, 1001 when handing off to the plugin page, and plain
 * RESULT_OK otherwise.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.base.device.DeviceInfo2;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.login.common.task.SendSmsCodeTask;
import com.mivaro.mobile.newlogin.task.VerifyCodeTask;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.LoginShortcutUtil;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.task.UnionLoginRequest;
import com.mivaro.mobile.newlogin.task.TokenLoginTask;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.mobile.newlogin.view.LoginSchemeDialog;
import com.mivaro.mobile.newlogin.view.VertifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.service.user.task.QueryMemberIdTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 新登录-短信登录短信
 */
public class LoginSecondActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Created lazily by showSchemeDialog and then reused for every later call.
     */
    private LoginSchemeDialog schemeDialog;
    /**
     * Token from the latest verify response; showSchemeDialog overwrites it on each call, so the
     * confirm listener created once always reads the newest value.
     */
    private String schemeToken;
    private String phoneNumber;
    /**
     * isPicVerify and isSlideVerify only select error texts in showVerifyCodeError, while
     * isIarVerify switches both the verify and the resend requests to the "iarVerifyCode" type.
     */
    private boolean isSlideVerify;
    private boolean isPicVerify;
    private boolean isIarVerify;
    /**
     * Copied from the intent; ticket is also replaced after each successful resend, so the next
     * verify request carries the ticket of the latest send.
     */
    private String picVerifyCode, picVerifyUuid, slideVerifyCode, iarVerifyCode, ticket, riskType, rdsyVerifyTicket;

    private RegetCodeButton regetCodeButton;
    private TextView wrongTipView;
    private TextView hintView;
    private VertifyCodeView vertifyCodeView;
    private LoginCustomerWidgetView customerWidgetView;
    private SuningDatabaseHelper database;
    /**
     * True only when the verify response code was SLR_ERR_0006; read after the member-id query to
     * decide whether to call StatisticsTools.register.
     */
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second2);
        // Kept for saveLoginHistory, which builds its DAO on this helper.
        database = LoginManager.getInstance().getDatabase();
        readIntentExtras();
        initViews();
        this.getPageStatisticsData().setPageName(getPageStatisticsName());
        this.getPageStatisticsData().setLayer1("10009");
        this.getPageStatisticsData().setLayer3("null/null");
    }

    private void readIntentExtras() {
        // Extras that are absent stay null; the picture, slide and iar codes are read only when
        // their matching flag is true.
        phoneNumber = getIntent().getStringExtra("phone");
        isSlideVerify = getIntent().getBooleanExtra("isSlideVerifycode", false);
        isPicVerify = getIntent().getBooleanExtra("isPicVfyCodeView", false);
        if (isPicVerify) {
            picVerifyUuid = getIntent().getStringExtra("uuid");
            picVerifyCode = getIntent().getStringExtra("PicVfyCodeView");//图形验证码
        }
        if (isSlideVerify) {
            slideVerifyCode = getIntent().getStringExtra("SlideVerifycode");
        }
        if (getIntent() != null) {
            ticket = getIntent().getStringExtra("ticket");
            riskType = getIntent().getStringExtra("riskType");
            rdsyVerifyTicket = getIntent().getStringExtra("RdsyNeedVerifyTicket");
            isIarVerify = getIntent().getBooleanExtra("isIarVerifyCode", false);
            // iarVerifyCode stays null unless the flag is set, and submitVerifyCode and
            // requestSmsCode pass it on only under the same flag.
            if (isIarVerify) {
                iarVerifyCode = getIntent().getStringExtra("iarVertifycode");
            }

        }
    }

    private void initViews() {
        regetCodeButton = (RegetCodeButton) findViewById(R.id.v_again);
        wrongTipView = (TextView) findViewById(R.id.tv_wrong);
        customerWidgetView = (LoginCustomerWidgetView) findViewById(R.id.ll_login_title_custom);
        // Starts the resend countdown as soon as the page is built, before any resend has been
        // requested.
        initResendButton();

        ((ImageView) findViewById(R.id.iv_login_title_back)).setImageResource(R.drawable.login_quickunion_back);
        TextView tvShow = (TextView) findViewById(R.id.tv_show);

        // Each span covers its start index up to but not including its end index, so 4–6 colors
        // characters 4 and 5; the offsets are fixed positions, so a localized string shorter than
        // 26 characters makes setSpan throw.
        SpannableString ss = new SpannableString(getString(R.string.login_new_login_second));
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 4, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 7, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 23, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvShow.setText(ss);
        hintView = (TextView) findViewById(R.id.tv_hint);
        initVertifyCodeView();
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customerWidgetView.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initVertifyCodeView() {
        vertifyCodeView = (VertifyCodeView) findViewById(R.id.vc_code);
        vertifyCodeView.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String codeText) {
                // Once every digit is entered, the keyboard is hidden and the code is submitted at
                // once, without a separate button.
                AmountFormatter.dismissKeyboard(LoginSecondActivity.this);
                submitVerifyCode(codeText);
            }

            @Override
            public void onInputChanged() {
            }
        });
        vertifyCodeView.setTextInputing(new VertifyCodeView.TextInputing() {
            @Override
            public void onFirstCharEntered() {
                // Typing the first character clears both the previous error tip and the hint.
                wrongTipView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }

            @Override
            public void onFirstCharCleared() {
                // Clearing the field brings back only the hint; the error tip stays hidden until a
                // new failure sets it.
                hintView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The dialog is built once. Its confirm listener uses the token of the latest call, and
     * later calls reuse that dialog. Closing it ends the page with RESULT_OK and no isSuccess
     * extra.
     */
    private void showSchemeDialog(final String token) {
        schemeToken = token;
        if (schemeDialog == null) {
            schemeDialog = new LoginSchemeDialog(this);
            schemeDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginWithToken(schemeToken);
                }
            });
            schemeDialog.setOnCloseListener(new LoginSchemeDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    schemeDialog.dismiss();
                    LoginSecondActivity.this.setResult(Activity.RESULT_OK);
                    LoginSecondActivity.this.finish();
                }
            });
        }
        // A second verify response while the dialog is open only updates schemeToken instead of
        // calling show again.
        if (!schemeDialog.isShowing()) {
            schemeDialog.show();
        }
    }

    private void submitVerifyCode(String code) {
        VerifyCodeTask task;
        // The iar variant adds the "iarVerifyCode" type and the stored iar code; otherwise the
        // type is the empty string.
        if (isIarVerify) {
            task = new VerifyCodeTask(phoneNumber, "iarVerifyCode", code);
            task.setIarVerifyCode(iarVerifyCode);
        } else {
            task = new VerifyCodeTask(phoneNumber, "", code);
        }
        // Id 107 is routed by onResult, together with 105, to handleVerifyResult; the ticket sent
        // is the current one, possibly refreshed by a resend.
        task.setId(107);
        task.setTicket(ticket);
        task.setDeviceNo(DeviceInfo2.getDeviceId(this));
        task.setOnResultListener(this);
        task.execute();
        // The loading indicator stays up until onResult dismisses it for this id.
        showLoading();
    }


    // 重新发送验证码
    private void initResendButton() {
        // A successful resend (ids 108 or 104) restarts the same countdown.
        regetCodeButton.setTotalSeconds(90);
        regetCodeButton.startCountDown();
        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier error before requesting a new code.
                wrongTipView.setVisibility(View.GONE);
                requestSmsCode();
            }
        });
    }

    private void requestSmsCode() {

        SendSmsCodeTask task;
        if (isIarVerify) {
            task = new SendSmsCodeTask();
            task.setVerifyType("iarVerifyCode");
            task.setPhoneNumber(phoneNumber);
            task.setIarVerifyCode(iarVerifyCode);
        } else {
            task = new SendSmsCodeTask(phoneNumber);
        }
        // Id 108 routes the reply to the resend branch of onResult; the risk type and verify
        // ticket from the intent go with every resend.
        task.setId(108);
        task.setRiskType(riskType);
        task.setRdsyVerifyTicket(rdsyVerifyTicket);
        task.setOnResultListener(this);
        task.execute();
        showLoading();

    }

    /**
     * Runs only after a successful token login (id 106), whose loading indicator is already
     * dismissed, so no new one is shown here.
     */
    private void queryMemberId() {
        QueryMemberIdTask task = new QueryMemberIdTask();
        task.setId(1014);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Replies that arrive after the page started finishing, or for canceled tasks, are dropped
        // so they never touch views of a closing page.
        if (isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case 108://重新获取短信验证码
                dismissLoading();
                RdsySendSmsCodeModel smsCodeModel = (RdsySendSmsCodeModel) result.getData();
                // A resend counts as sent only when the request succeeded, a model came back and
                // its status is "COMPLETE"; every other case, including a null model, goes to
                // handleSmsCodeResult.
                if (result.isSuccess() && smsCodeModel != null && "COMPLETE".equals(smsCodeModel.getStatus())) {//重新获取短信验证码成功
                    regetCodeButton.startCountDown();
                    showToastRes(R.string.login_alreadySendVerificationCode2);
                    ticket = smsCodeModel.getTicket();
                } else {//重新获取短信验证码失败
                    handleSmsCodeResult(smsCodeModel);
                }
                break;
            case 1014://结果为 true 时跳转拼购身份页，否则完成登录
                if (result.isSuccess()) {
                    // The data is unboxed to a primitive boolean here.
                    boolean isNew = (boolean) result.getData();
                    SuningLog.i("codelogin" + isNew);
                    // For true, the plugin identity page opens through a DLIntent and this page
                    // finishes with result code 1001 instead of RESULT_OK.
                    if (isNew) {
                        DLIntent intent = new DLIntent();
                        intent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                        intent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        intent.setClassName(LoginSecondActivity.this, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        startActivity(intent);
                        setResult(1001);
                        finish();
                    } else {
                        // Completes the login: notifies the user service, stores login type 0,
                        // records the phone in history, starts the profile query, then reports
                        // success with isSuccess true.
                        getUserService().afterLogin(false);
                        PhoneNumberUtil.saveLoginType(0);
                        saveLoginHistory();
                        queryUserInfo3();
                        setResult(Activity.RESULT_OK, new Intent().putExtra("isSuccess", true));
                        if (isNewUser) {
                            StatisticsTools.register(phoneNumber);
                        }
                        finish();
                    }
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case 104://重新获取验证码
                dismissLoading();
                if (result.isSuccess()) {
                    regetCodeButton.startCountDown();
                    showToastRes(R.string.login_alreadySendVerificationCode2);
                } else {
                    VerifyCodeModel model = (VerifyCodeModel) result.getData();
                    // A missing model becomes an empty code, which showVerifyCodeError turns into
                    // the generic network-error toast.
                    showVerifyCodeError(model == null ? "" : model.getCode());
                }
                break;
            case 105://提交验证码进行登录
            case 107:
                dismissLoading();
                handleVerifyResult(result);
                break;
            case 106:
                dismissLoading();
                if (result.isSuccess()) {
                    // A successful token login chains into the member-id query, which alone
                    // decides how the page ends.
                    queryMemberId();
                } else {
                    // Failure data is handled by its type: null gives a network toast, a String is
                    // treated as an error code, and anything else is cast to JSONObject.
                    Object errorObj = result.getData();
                    if (errorObj == null) {
                        showToastRes(R.string.login_network_error);
                    } else if (errorObj instanceof String) {
                        showVerifyCodeError((String) result.getData());
                    } else {
                        handleLoginErrorJson((JSONObject) result.getData());
                    }
                }
                break;
        }
    }

    private void handleSmsCodeResult(RdsySendSmsCodeModel smsCodeModel) {
        // The entered code is cleared on every failure path, including a null model.
        vertifyCodeView.clearCode();
        if (smsCodeModel == null) {
            showToastRes(R.string.login_network_error_msg);
            return;
        }
        String code = smsCodeModel.getCode();
        String msg = smsCodeModel.getMsg();
        // R2002 reads the login types stored under this phone number and offers the matching
        // alternative in a dialog; R0022 only shows the message and keeps the page open; any other
        // code shows the message and closes the page with RESULT_OK.
        if (TextUtils.equals("R2002", code)) {
            ArrayList<String> loginArrays = (ArrayList<String>) SuningSP.getInstance().getObject(phoneNumber);
            String loginLabel = LoginShortcutUtil.getLoginTypeLabel(loginArrays);
            showFailDialog(loginLabel);
        } else if (TextUtils.equals("R0022", code)) {
            showToast(msg);
        } else {
            showToast(msg);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void showFailDialog(String loginLabel) {
        // The second button of this confirm dialog is labelled with loginLabel.
        showConfirmDialog(null, getText(R.string.login_sms_fail_to_other_login), false, getText(R.string.login_app_dialog_cancel), R.color.color_999999, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, loginLabel, R.color.color_ff5500, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void queryUserInfo3() {
        // Every callback path writes sp_last_union_nickname, storing the empty string for a null
        // user or a failed query, so a nickname from an earlier account is overwritten.
        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    SuningSP.getInstance().putPreferencesVal(
                            "sp_last_union_nickname", userInfo.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal(
                            "sp_last_union_nickname", "");
                }

            }

            @Override
            public void onQueryFail(int i, String s) {
                SuningSP.getInstance().putPreferencesVal(
                        "sp_last_union_nickname", "");
            }
        });
    }

    private void handleVerifyResult(SuningNetResult result) {
        VerifyCodeModel model;
        // With no data the method returns here, so the model used below is never null.
        if (result.getData() == null) {
            showToast(getString(R.string.login_network_error));
            return;
        }
        model = (VerifyCodeModel) result.getData();
        if (result.isSuccess()) {
            String token = model.getAcessToken();
            // On success only two codes act: SLR_ERR_0005 logs in with the token at once, and
            // SLR_ERR_0006 shows the dialog first, whose confirm logs in with the same token;
            // other success codes do nothing.
            if ("SLR_ERR_0005".equals(model.getCode())) {
                /*老用户登录*/
                isNewUser = false;
                loginWithToken(token);
            } else if ("SLR_ERR_0006".equals(model.getCode())) {
                /*新用户登录*/
                isNewUser = true;
                showSchemeDialog(token);
            }
        } else {
            showVerifyCodeError(model == null ? "" : model.getCode());
        }
    }

    private void loginWithToken(String token) {
        TokenLoginTask task = new TokenLoginTask(token, phoneNumber);
        // Id 106 sends the reply to the token-login branch of onResult; setIp receives the device
        // id.
        task.setId(106);
        task.setIp(DeviceInfo2.getDeviceId(this));
        task.setOnResultListener(this);
        task.execute();
        showLoading();
    }

    private void showVerifyCodeError(String errorCode) {
        // Clears the entered code, then maps the error code to a tip shown under the input; an
        // empty code only shows a network toast.
        vertifyCodeView.clearCode();
        if (TextUtils.isEmpty(errorCode)) {
            showToastRes(R.string.login_network_error);
            return;
        }
        String alertTextContent = "";
        boolean isPhoneAndPicVerifyCode = (isPicVerify || isSlideVerify);

        // When a picture or slide check came first, SLR_ERR_0002 shows a toast and closes the
        // page; without one, the text stays empty and no tip is shown.
        if ("SLR_ERR_0002".equals(errorCode)) {
            if (isPhoneAndPicVerifyCode) {
                alertTextContent = getString(R.string.login_act_phone_get_verify_code_error2);
                alertTextContent = isSlideVerify ? getString(R.string.login_act_phone_get_verify_code_error3)
                        : alertTextContent;
                showToastRes(R.string.login_get_voice_verify_code_siller_code_error3);
                setResult(Activity.RESULT_OK);
                finish();
            }

        } else if ("SLR_ERR_0003".equals(errorCode)) {
            if (isPhoneAndPicVerifyCode) {
                alertTextContent = isSlideVerify ? getString(R.string.login_get_voice_verify_code_siller_code_error)
                        : getString(R.string.login_get_voice_verify_code_pic_code_error);
            }
            // SLR_ERR_0003 closes the page with RESULT_OK whether or not a picture or slide check
            // came first.
            showToastRes(R.string.login_get_voice_verify_code_siller_code_error2);
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("SLR_ERR_0004".equals(errorCode) || "SLR_ERR_0007".equals(errorCode)) { // 校验短信验证码失败
            alertTextContent = "短信验证码错误或已失效，请重新输入";
        } else if ("SLR_ERR_0010".equals(errorCode)) {
            alertTextContent = getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(errorCode)) { // 操作过于频繁，请稍后再试
            alertTextContent = "操作过于频繁，请您稍后再试";
            SuningLog.i(alertTextContent);
        } else if ("SLR_ERR_0012".equals(errorCode)) { // 获取短信验证码次数超过限制
            alertTextContent = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(errorCode)) { // 不是获取短信验证码的最佳时间
            alertTextContent = getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("E470N114".equals(errorCode)) {
            alertTextContent = getString(R.string.act_logon_error_28);
        } else if ("SLR_ERR_9999".equals(errorCode)) { // 获取短信验证码失败
            alertTextContent = getString(R.string.login_get_voice_verify_code_failed);
        } else {
            // Any code not listed falls back to the network-error text.
            alertTextContent = getString(R.string.login_network_error);
        }
        // Only a non-empty text is shown.
        if (!TextUtils.isEmpty(alertTextContent)) {
            wrongTipView.setText(alertTextContent);
            wrongTipView.setVisibility(View.VISIBLE);
        }
    }

    private void handleLoginErrorJson(JSONObject errInfo) {
        // Codes are compared ignoring case; optString gives the empty string for a missing
        // errorCode, which then falls through to UnionLoginRequest.getFailureMessage.
        if (errInfo == null) {
            showToast("网络异常");
        } else {
            String code = errInfo.optString("errorCode");
            if ("needVerifyCode".equalsIgnoreCase(code)) {
                boolean isUseSlideVertifycode = errInfo
                        .optBoolean("isUseSlideVerifycode");
                // The iar flag is checked first, so when both the iar and the slide flags are true
                // only the puzzle prompt is shown.
                if (errInfo.optBoolean("isIarVerifyCode")) {
                    showToast("请输入拼图验证码");
                } else if (isUseSlideVertifycode) {
                    showToast("请滑动滑动验证码");
                } else {
                    showToast("请输入图片验证码");
                }
            } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(code)
                    || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(code)
                    || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(code)) {//卡密登录
                openOfflineCardPage();
            } else if ("highRiskAccount".equalsIgnoreCase(code)
                    || "suspectedHighRiskAccount".equalsIgnoreCase(code)) {//高风险用户
                // snapshotId is appended as the ticket query value; when it is absent, optString
                // leaves the parameter empty.
                String ticket = errInfo.optString("snapshotId");
                String url = SuningUrl.AQ_SUNING_COM
                        + "asc/wap/highrisk/getinfo_1.do?ticket=";
                openWebUrl(url + ticket);
            } else if ("maliciousRegister".equalsIgnoreCase(code)) {//恶意注册
                String ticket = errInfo.optString("snapshotId");
                openWebUrl(SuningUrl.AQ_SUNING_COM
                        + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + ticket);
            } else if ("suspiciousLogin".equalsIgnoreCase(code)) {//异常登录
                String ticket = errInfo.optString("snapshotId");
                openWebUrl(SuningUrl.AQ_SUNING_COM
                        + "asc/wap/loginpro/getinfo.do?ticket=" + ticket);
            } else if ("maliciousRegister".equalsIgnoreCase(code)) {
                String ticket = errInfo.optString("snapshotId");
                openWebUrl(SuningUrl.AQ_SUNING_COM
                        + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + ticket);
            } else if ("lockedBySelf".equalsIgnoreCase(code)) {
                // A self-locked account is sent to the unlock page only if the user confirms the
                // dialog.
                final String ticket = errInfo.optString("snapshotId");
                final String url = SuningUrl.AQ_SUNING_COM
                        + "asc/wap/lockaccount/show_1.do?ticket=" + ticket;
                showLockedDialog(url);
            } else if ("hkAccountNotAvailable".equalsIgnoreCase(code)) {
                showToastRes(R.string.login_act_logon_error_hk);
            } else if ("E4700440".equalsIgnoreCase(code)
                    || "E4700456".equalsIgnoreCase(code)
                    || "E4700A37".equalsIgnoreCase(code)) {
                showToast(getString(R.string.login_act_logon_error_21));
            } else {
                String msg = UnionLoginRequest.getFailureMessage(code);
                showToast(msg);
            }
        }
    }

    /**
     * 打开线下卡登录页面
     */
    private void openOfflineCardPage() {
        ActivityRouter router = new ActivityRouter(this);
        // Opens the offline-card login page through ActivityRouter.openInBackground, like
        // openWebUrl.
        router.openInBackground(SuningUrl.REG_SUNING_COM
                + "wap/offlinecardlogin.do");
    }

    /**
     * 打开网页
     */
    private void openWebUrl(String url) {
        ActivityRouter router = new ActivityRouter(this);
        router.openInBackground(url);
    }

    private void showLockedDialog(final String url) {
        // The cancel button has no listener; the confirm button opens the given URL.
        showConfirmDialog(null, getText(R.string.login_fail_dialog_content_hint), false,
                getText(R.string.app_dialog_cancel), R.color.color_222222,
                R.color.white, null, getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line, R.color.white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebUrl(url);
                    }
                });
    }

    /**
     * 保存登录历史
     */
    private void saveLoginHistory() {
        // Nothing is recorded for an empty or null phone number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            LoginPhoneHistoryDao dao = new LoginPhoneHistoryDao(database);
            LoginPhoneHistory phoneHistory = new LoginPhoneHistory();
            phoneHistory.setUsername(phoneNumber);
            // The stored entry pairs the phone number with the current time formatted in the
            // device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            phoneHistory.setDate(simpleDateFormat.format(new Date()));
            dao.createOrUpdateLoginHistory(phoneHistory);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the page with plain RESULT_OK; unlike a finished login it sets no isSuccess
        // extra.
        exitPage();
    }

    @Override
    public String getPageStatisticsName() {
        return "新登录注册-短信登录短信";
    }

    private void exitPage() {
        LoginSecondActivity.this.setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        * 忘记密码快速登录成功，finish登录页面
        * */
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            // When the preference flag is set, the page closes as a successful login and then
            // resets the flag, so it acts on one resume only.
            setResult(Activity.RESULT_OK, new Intent().putExtra("isSuccess", true));
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before the activity is torn down.
        AmountFormatter.dismissKeyboard(LoginSecondActivity.this);
        super.onDestroy();
    }
}

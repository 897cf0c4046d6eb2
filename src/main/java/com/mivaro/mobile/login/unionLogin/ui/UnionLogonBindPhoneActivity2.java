/*
 * Second step of binding a third-party login to a phone account. The screen reads the phone number
 * and a serialized UnionLogonModel from the launching intent and picks loginType 0, 1 or 2 from
 * the model's provider type. It then collects an SMS code and a new password, and two text
 * watchers keep the OK button enabled only while both fields are non-empty. Submitting validates
 * the input and runs CreateAndBindTask, while the resend button runs SendCodeTask; both report to
 * onResult, which tells them apart by id 1001 and 1002. A successful bind opens
 * UnionLogonBindSuccessActivity for result, and an OK result from it is passed back up before this
 * screen closes.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.view.SwitchButtonViewNew;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.custom.verificationCode.SmsCodeObserver;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.login.unionLogin.task.CreateAndBindTask;
import com.mivaro.mobile.login.unionLogin.task.SendCodeTask;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class UnionLogonBindPhoneActivity2 extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Resend-code button; its countdown starts once at creation and again after each successful
     * send.
     */
    private RegetCodeButton regetCodeButton;
    private EditText passwordInput;
    private SwitchButtonViewNew passwordToggle;
    private DelImgView codeDeleteView;
    private DelImgView passwordDeleteView;
    private EditText checkCodeInput;
    private Button okButton;

    /**
     * Phone number from the intent extra "account"; it is both the SMS target and the account
     * given to the bind task.
     */
    private String account;
    /**
     * Captured from the inputs only in submitBindPhone, then read by bindAccount; the password is
     * also forwarded to the success screen.
     */
    private String verifyCode;
    private String password;
    /**
     * May be null; then loginType stays 0 and requestVerifyCode builds no task.
     */
    private UnionLogonModel model;
    private SmsCodeObserver verifyCodeHelper;

    /**
     * Each flag records whether its input is non-empty; updateOkButton needs both to be true.
     */
    private boolean passwordFilled = false;
    private boolean codeFilled = false;
    /**
     * Set to 0, 1 or 2 in initViews; it stays 0 when the model is null or its provider is
     * unmatched, so such cases use the first provider's statistics and exit text.
     */
    private int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_unionlogon_bindphone2, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.unionlogon_pagetitle_step1);
        // initViews looks up views by id, so it must run after the layout is set above.
        initViews();
    }

    private void initViews() {
        account = getIntent().getStringExtra("account");
        model = (UnionLogonModel) getIntent().getSerializableExtra("model");

        ImageView icon = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView bind_icon = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        // The provider type string decides loginType and the icon; each branch checks the model
        // for null, and an unmatched provider leaves loginType 0 and the layout's default icon.
        if (model != null && model.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            loginType = 0;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
        } else if (model != null && model.getProviderType().equals("AppQQProvider")) {
            loginType = 1;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
        } else if (model != null && model.getProviderType().equals("EppProvider")) {
            loginType = 2;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            // The second icon is replaced only for the third provider, and only when the login
            // mode is 2.
            if (LoginManager.getInstance().getLoginMode() == 2) {
                bind_icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
        }

        // getPageStatisticsName reads loginType, so it must be called after the branches above
        // have set it.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(this.getString(R.string.layer4_yfb_pwd));

        checkCodeInput = findViewById(R.id.check_code_input);
        checkCodeInput.addTextChangedListener(codeTextWatcher);
        regetCodeButton = findViewById(R.id.get_phone_check_code_again);
        passwordInput = findViewById(R.id.password);
        passwordInput.addTextChangedListener(passwordTextWatcher);
        passwordToggle = findViewById(R.id.ll_login_password_show);
        codeDeleteView = findViewById(R.id.img_delete_verifycode);
        passwordDeleteView = findViewById(R.id.img_delete_password);
        okButton = findViewById(R.id.btn_ok);

        // Starts disabled because both fields are empty; the text watchers enable it later.
        okButton.setEnabled(false);

        // Each delete view is tied to one input so that it can clear that field.
        passwordDeleteView.setOperEditText(passwordInput);
        codeDeleteView.setOperEditText(checkCodeInput);

        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("1030203");
                requestVerifyCode();
            }
        });
        // The countdown starts right away, before any send from this screen; later countdowns
        // start only after a successful send in onResult.
        regetCodeButton.startCountDown();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBindPhone();
            }
        });

        passwordToggle.attachEditText(passwordInput);
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus gains outside ClickFilter's fast-click window are logged; loginType 0
                // has its own event id and every other type shares one.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    if (loginType == 0) {
                        StatisticsTools.setClickEvent("1160503");
                    } else {
                        StatisticsTools.setClickEvent("1170903");
                    }
                }
            }
        });
        checkCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    if (loginType == 0) {
                        StatisticsTools.setClickEvent("1160501");
                    } else {
                        StatisticsTools.setClickEvent("1170901");
                    }
                }
            }
        });
        passwordToggle.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                // Toggle state true shows the password as plain text, and false masks it.
                if (state) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after the display mode changes.
                passwordInput.setSelection(passwordInput.getText().length());
                if (loginType == 0) {
                    StatisticsTools.setClickEvent("1160504");
                } else {
                    StatisticsTools.setClickEvent("1170904");
                }
            }
        });
        // The observer is given the code input and a Handler created on the thread running
        // onCreate; it is unregistered in onDestroy.
        verifyCodeHelper = new SmsCodeObserver(new Handler(), this, checkCodeInput);
        verifyCodeHelper.onCodeReceived();
        verifyCodeHelper.setCodeFilled(true);
    }

    TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness counts here; length and character rules are checked on submit.
            passwordFilled = !TextUtils.isEmpty(s.toString());
            updateOkButton();
        }
    };

    TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            codeFilled = !TextUtils.isEmpty(s.toString());
            updateOkButton();
        }
    };

    /**
     * OK is enabled only when both flags are true; for example, code "1234" with an empty password
     * keeps it disabled.
     */
    protected void updateOkButton() {
        if (codeFilled && passwordFilled) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        View.OnClickListener exitlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        View.OnClickListener cancellistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        // msg starts as the first provider's name, so a loginType outside 0..2 still yields a
        // message; the switch replaces it for 0, 1 and 2.
        String msg = getResources().getString(R.string.union_logon_wechat);
        switch (loginType) {
            case 0:
                msg = getResources().getString(R.string.union_logon_wechat);
                break;
            case 1:
                msg = getResources().getString(R.string.union_logon_qq);
                break;
            case 2:
                msg = getResources().getString(R.string.union_logon_yfb);
                break;
            default:
                break;
        }
        // The provider name fills the back-alert text; exit finishes the screen, and continue runs
        // the empty listener.
        showConfirmDialog(null, ResourceUtils.formatString(R.string.union_logon_back_alert, msg), false, getText(R.string.app_menu_exit),
                R.color.white, exitlistener, getText(R.string.register_continue), R.color.login_tab_select_line, cancellistener);
    }

    /**
     * 绑定手机号
     */
    private void submitBindPhone() {
        // Both fields are read fresh on each submit and stored in fields for bindAccount and
        // onResult.
        verifyCode = checkCodeInput.getText().toString();
        password = passwordInput.getText().toString();

        // The character class matches <, >, a full-width semicolon, curly single quotes or a space
        // (the backslash escapes the space); any match rejects the password.
        String regex = "[<>；‘’\\ ]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);

        // Checks run in order and only the first failure shows its toast: a code shorter than 4
        // characters, an empty password, then a password outside 6..20 characters, containing a
        // matched character, or failing ResourceUtils.isValidPassword. For example, code "123"
        // fails first even if the password is also bad.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            showToastRes(R.string.pls_input_correct_code);
        } else if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.sorry_password_cant_null);
        } else if (password.length() < 6 || password.length() > 20
                || m.find() || !ResourceUtils.isValidPassword(password)) {
            showToastRes(R.string.show_failer_pwd);
        } else {
            bindAccount();
        }
    }

    private void bindAccount() {
        // Only a connected active network starts the task; otherwise a toast is shown and nothing
        // is sent.
        NetworkInfo netWorkInfo = NetUtils.getActiveNetwork(this);
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            CreateAndBindTask task = new CreateAndBindTask(account, password, verifyCode, model);
            // Id 1001 is how onResult recognizes the bind reply.
            task.setId(1001);
            task.setOnResultListener(this);
            task.execute();
            // Loading is dismissed at the start of onResult.
            showLoading();
            if (loginType == 0) {
                StatisticsTools.setClickEvent("1160505");
            } else {
                StatisticsTools.setClickEvent("1170905");
            }
        } else {
            showToastRes(R.string.network_withoutnet);
        }
    }

    private void requestVerifyCode() {
        // An empty account shows a toast and sends nothing.
        if (TextUtils.isEmpty(account)) {
            showToastRes(R.string.hotelbook_info_linker_phone_null_check);
            return;
        }
        SendCodeTask task = null;
        // Maps the provider type to the scene string for SendCodeTask; with a null model or
        // another provider, no task is built and no loading is shown.
        if (model != null && model.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            //微信
            task = new SendCodeTask(account, "REG_WEBCHAT", true);
        } else if (model != null && model.getProviderType().equals("AppQQProvider")) {
            task = new SendCodeTask(account, "REG_QQ", true);
        } else if (model != null && model.getProviderType().equals("EppProvider")) {
            task = new SendCodeTask(account, "REG_UNION_EPP", true);
        }
        if (task != null) {
            // Id 1002 marks the send-code reply in onResult.
            task.setId(1002);
            task.setOnResultListener(this);
            task.execute();
            showLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the launched success screen is forwarded with its data; other
        // results keep this screen open.
        if (RESULT_OK == resultCode) {
            //绑定成功，将结果传回上一页并关闭
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SMS observer registered in initViews.
        if (verifyCodeHelper != null) {
            verifyCodeHelper.unregister();
        }
    }

    @Override
    public String getPageStatisticsName() {
        // The name depends on loginType, so calls made before initViews sets it return the first
        // provider's name; unknown values fall back to that name too.
        switch (loginType) {
            case 0:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step2_wx);
            case 1:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step2_qq);
            case 2:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step2_yfb);
            default:
                break;
        }
        return this.getString(R.string.unionlogon_pagetitle_statistic_step2_wx);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Loading is dismissed for both task ids before the result is handled.
        dismissLoading();
        // 1001: 绑定账号, 1002: 发送验证码
        if (task.getId() == 1001) {
            if (result.isSuccess()) {
                // On success the phone, password and model go to the success screen, whose
                // RESULT_OK comes back through onActivityResult with request code 3.
                Intent intent = new Intent(UnionLogonBindPhoneActivity2.this, UnionLogonBindSuccessActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.putExtra("model", model);
                startActivityForResult(intent, 3);
            } else {
                // A failed bind carries its message as a String; an empty one shows no toast.
                String msg = (String) result.getData();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        } else if (task.getId() == 1002) {
            if (result.isSuccess()) {
                showToastRes(R.string.login_alreadySendVerificationCode);
                // After each successful send the countdown restarts and the observer's flag is set
                // again.
                regetCodeButton.startCountDown();
                verifyCodeHelper.setCodeFilled(true);
            } else {
                // A failed send carries a JSONObject, possibly null, which showSendCodeError
                // handles.
                JSONObject retMsg = (JSONObject) result.getData();
                showSendCodeError(retMsg);
            }
        }
    }

    private void showSendCodeError(JSONObject retMsg) {
        // A null reply shows nothing. Known code groups map to fixed string resources in the order
        // checked, and any other code uses the reply's msg; for example, code "05001" shows
        // act_register_error_6.
        if (null != retMsg) {
            String errorCode = retMsg.optString("code");

            String errorMsg = null;
            if ("1104".equals(errorCode) || "1105".equals(errorCode) || "1106".equals(errorCode) || "1109".equals(errorCode)) {
                errorMsg = getString(R.string.act_register_error_5);
            } else if ("E001_commerceExit".equalsIgnoreCase(errorCode)) {
                errorMsg = getString(R.string.act_logon_error_5);
            } else if ("05002".equals(errorCode) || "05003".equals(errorCode) || "06002".equals(errorCode) || "06003".equals(errorCode)) {
                errorMsg = getString(R.string.act_register_error_8);
            } else if ("05001".equals(errorCode) || "06001".equals(errorCode)) {
                errorMsg = getString(R.string.act_register_error_6);
            } else if ("E4700051".equals(errorCode) || "E006_cardNoNull".equals(errorCode)
                    || "E001001".equals(errorCode) || "E001002".equals(errorCode) || "R0099".equals(errorCode)) {
                errorMsg = getString(R.string.act_register_error_25);
            } else {
                // optString returns an empty string for a missing key, so the generic fallback
                // below also covers a reply without msg.
                errorMsg = retMsg.optString("msg");
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.act_register_error_13);
                }
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        }
    }
}

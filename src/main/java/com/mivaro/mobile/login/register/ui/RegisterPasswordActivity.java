/*
 * Password-setting step of the SMS registration flow: it takes a phone number, an access token and
 * a public key from the launching intent, lets the user enter a password, and submits all of them
 * with CreateAndSetPwdTask. The text watcher and the agreement checkbox listener keep two flags,
 * which createHeaderAction combines to enable the confirm button. submitPassword applies local
 * rules before the request. For its own request id only, onJsonResult either returns the phone and
 * the token from the response to the caller or shows the failure. Back presses go through an exit
 * confirmation dialog.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.view.SwitchButtonViewNew;
import com.mivaro.mobile.login.register.request.CreateAndSetPwdTask;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.mobile.login.util.PasswordChecker;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置密码页
 */
public class RegisterPasswordActivity extends LoginBaseActivity {
    /**
     * Tags the CreateAndSetPwdTask so that onJsonResult handles only its response.
     */
    private final int requestId = 102;
    private String publicKey;
    private String phone;
    private String maskedPhone;
    /**
     * The delete icon is a DelImgView bound to the input, so that view does the clearing rather
     * than a listener here.
     */
    private DelImgView deleteImage;
    private EditText passwordInput;
    private String accessToken;
    private TextView agreementLink;
    private CheckBox ruleCheckBox;
    private String password;
    private Button okButton;
    private SwitchButtonViewNew showPasswordSwitch;
    /**
     * Set at submit; zero means no request was sent, and success timing is skipped in that case.
     */
    private long submitStartTime;

    private boolean hasPasswordText = false;
    /**
     * The agreement flag starts true and changes only from the checkbox listener; the text flag
     * starts false, so confirm begins disabled.
     */
    private boolean agreementChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_register_password, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.login_register_set_password); // 设置密码
        getIntentData();
        initViews();
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_sms_register_pwd));
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.page_register_statistic_step2);
    }

    private void getIntentData() {
        phone = getIntent().getStringExtra("phone");
        // The key is spelled "acessToken" as written; the success result uses the same key, so
        // callers must match it on both sides.
        accessToken = getIntent().getStringExtra("acessToken");
        publicKey = getIntent().getStringExtra("publicKey");
    }

    private void initViews() {
        int len;
        if (!TextUtils.isEmpty(phone)) {
            len = phone.length();
            // Only numbers longer than nine characters are masked: the first three characters, six
            // asterisks, then the rest from index nine, so 12345678901 shows as 123******01;
            // otherwise maskedPhone stays null.
            if(len > 9) {
                maskedPhone = phone.substring(0, 3) + "******" + phone.substring(9, phone.length());
            }
        }
        TextView tvHint = (TextView) findViewById(R.id.code_sent_notice_tv);
        tvHint.setText(getString(R.string.login_register_set_password_hint, maskedPhone));
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(passwordWatcher);
        deleteImage = (DelImgView) findViewById(R.id.img_delete);
        // Binds the icon to the input so that it can clear this field itself.
        deleteImage.setOperEditText(passwordInput);
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        agreementLink = (TextView) findViewById(R.id.linksuning);
        ruleCheckBox.setOnCheckedChangeListener(ruleCheckListener);
        new RegisterRuleTextHelper(this, agreementLink);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Enabled later only by createHeaderAction.
        okButton.setEnabled(false);
        showPasswordSwitch = (SwitchButtonViewNew) findViewById(R.id.ll_login_password_show);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //注册第二步-【确定】-点击
                StatisticsTools.setClickEvent("1040308");
                submitPassword();
            }
        });
        //注册第二步-输入项[用户密码]-点击
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus clicks are logged only when ClickFilter.isFastClick() reports no rapid
                // repeat.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    //注册第二步-输入项[用户密码]-点击
                    StatisticsTools.setClickEvent("1040311");
                }
            }
        });
        //注册第二步-【是否显示密码】-点击
        showPasswordSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                if (isOpen) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching between plain and masked display moves the cursor, so it is returned
                // to the end of the text.
                passwordInput.setSelection(passwordInput.getText().length());
                //注册第二步-【是否显示密码】-点击
                StatisticsTools.setClickEvent("1150302");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unchecking shows the agreement toast and clears the flag; either way createHeaderAction
     * recomputes whether confirm is enabled.
     */
    CompoundButton.OnCheckedChangeListener ruleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                agreementChecked = true;
                //注册第二步-已阅读并同意注册协议-点击
                StatisticsTools.setClickEvent("1150205");
            } else {
                showToastRes(R.string.register_please_read_protocol);
                agreementChecked = false;
            }
            createHeaderAction();
        }
    };

    /**
     * Since the delete icon manages itself, this watcher only tracks whether any text exists and
     * refreshes the confirm button.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            if (TextUtils.isEmpty(password)) {
                hasPasswordText = false;
            } else {
                hasPasswordText = true;
            }
            createHeaderAction();
        }
    };

    /**
     * Confirm is enabled only when the agreement is checked and the input is non-empty.
     */
    protected void createHeaderAction() {
        if (agreementChecked && hasPasswordText) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * The first failing rule shows its toast and stops the submit: empty input, then any message
     * from PasswordChecker.validate, then the length and forbidden-character rules. For example, a
     * 5-character password that PasswordChecker accepts is still rejected by the length rule.
     */
    private void submitPassword() {
        password = passwordInput.getText().toString();
        // 特殊符号
        String regexStr = "[<>；;‘’\\ ]";
        // Rejects any of <, >, the ASCII or full-width semicolon, the curly single quotes, or a
        // space anywhere in the password.
        Pattern p = Pattern.compile(regexStr);
        Matcher m = p.matcher(password);

        if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.sorry_password_cant_null);
            return;
        } else if (!TextUtils.isEmpty(PasswordChecker.validate(password))) {
            showToast(PasswordChecker.validate(password));
            return;
        } else if (password.length() < 6 || password.length() > 20 || m.find() || !ResourceUtils.isValidPassword(password)) {
            showToastRes(R.string.show_failer_pwd);
            return;
        }
        // Timing starts immediately before the request, so the success duration measures the
        // request round trip.
        BPSTools.start(RegisterPasswordActivity.this, getResources().getString(R.string.statistic_bp_sms_register));
        submitStartTime = System.currentTimeMillis();
        // The password is sent along with the access token and the public key taken from the
        // intent.
        CreateAndSetPwdTask createAndSetPwdTask = new CreateAndSetPwdTask(accessToken, password, publicKey);
        createAndSetPwdTask.setId(requestId);
        executeTask(createAndSetPwdTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == requestId) {
            if (result.isSuccess()) {
                // On success the result data is an access token, which replaces the incoming one
                // in the returned intent.
                String accessToken = (String) result.getData();
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                intent.putExtra("acessToken", accessToken);
                setResult(RESULT_OK, intent);
                // finish() does not end this method, so the success timing below is still reported
                // after the result is set.
                finish();
                if (submitStartTime != 0) {
                    long delaytime = System.currentTimeMillis() - submitStartTime;
                    BPSTools.success(this,
                            getString(R.string.statistic_bp_sms_register), delaytime);
                }
            } else {
                // Code 2 only shows the network message and returns without a failure report;
                // every other failure shows the server message when present and is then reported
                // through BPSTools.fail, with the network-error text as its reason.
                if (result.getErrorCode() == 2) {
                    showToastRes(R.string.login_network_error);
                    return;
                }
                String rspDesc = (String) result.getData();
                if (!TextUtils.isEmpty(rspDesc)) {
                    showToast(rspDesc);
                }
                BPSTools.fail(LoginManager.getApplication(),
                        ResourceUtils.getString(R.string.statistic_bp_sms_register),
                        SuningUrl.REG_SUNING_COM + "smsLogin/createAndSetPwd.do", "2",
                        ResourceUtils.getString(R.string.login_network_error));
            }
        }
    }

    /**
     * Back opens the exit confirmation and returns true; only the dialog's exit button ends the
     * activity.
     */
    @Override
    protected boolean shouldInterceptBack() {
        //注册第二步-返回-点击
        StatisticsTools.setClickEvent("1030301");
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        View.OnClickListener listenerOk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Continue does nothing itself, so the user stays on this page.
        View.OnClickListener listenerCancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        showAlertDialog(null, getText(R.string.register_exit_alert_content),
                false, getText(R.string.app_menu_exit),
                R.color.white,
                listenerOk,
                getText(R.string.register_continue),
                R.color.login_tab_select_line,
                listenerCancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Second registration step, where the user chooses a password for an account whose verification
 * code was obtained earlier, then submits a registration request and returns the outcome to the
 * caller. onCreate reads the account and verify code from the launching intent, wires the views
 * and tags page statistics. Two flags, hasPasswordText and agreementChecked, are set by the text
 * watcher and the agreement checkbox listener, and createHeaderAction combines them to enable the
 * confirm button. Confirming runs local checks in submitPassword before executing a RegisterTask.
 * onJsonResult handles only that request id; on success it returns the account, the password and
 * the server-provided values through setResult and then finishes.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.view.SwitchButtonViewNew;
import com.mivaro.mobile.login.register.request.RegisterTask;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.mobile.login.util.PasswordChecker;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterGrabPasswordActivity extends LoginBaseActivity {
    /**
     * Id stamped on the RegisterTask so that onJsonResult can ignore responses for any other task
     * run through this activity.
     */
    private final int requestId = 102;
    private String account;
    /**
     * Display form of account used in the hint; it stays null unless account is longer than nine
     * characters.
     */
    private String maskedAccount;
    private ImageView deleteImage;
    private EditText passwordInput;
    private String verifyCode;
    private TextView agreementLink;
    private CheckBox ruleCheckBox;
    /**
     * Password captured at submit time and reused in the success result intent, so it must be set
     * before the task runs.
     */
    private String password;
    private Button okButton;
    private SwitchButtonViewNew showPasswordSwitch;
    /**
     * Millisecond timestamp of the last submit, used for the duration reported on success; zero
     * means no submit has happened yet.
     */
    private long submitStartTime;

    /**
     * Confirm is enabled only when both flags are true; the agreement flag starts true and turns
     * false only when the checkbox is unchecked, while the password starts empty.
     */
    private boolean hasPasswordText = false;
    private boolean agreementChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_register_grab_password, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.login_register_set_password);
        // The intent must be read before initViews, because initViews masks account for the hint
        // text.
        getIntentData();
        initViews();
        // Page statistics are tagged after the views exist, using fixed layer strings and
        // resources for this step.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_set_pwd));
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.page_register_statistic_step2);
    }

    private void getIntentData() {
        // Extras are read as they are; a missing extra leaves the field null, which is then passed
        // unchanged into RegisterTask.
        account = getIntent().getStringExtra("mAccount");
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    private void initViews() {
        int len;
        if (!TextUtils.isEmpty(account)) {
            len = account.length();
            // Keeps the first three characters and everything from index nine onward, replacing
            // indices 3 to 8 with six asterisks; for example 12345678901 becomes 123******01.
            if (len > 9) {
                maskedAccount = account.substring(0, 3) + "******" + account.substring(9, account.length());
            }
        }
        TextView tvHint = (TextView) findViewById(R.id.code_sent_notice_tv);
        // When the account was too short or empty, maskedAccount is still null here and is passed
        // unchanged as the format argument.
        tvHint.setText(getString(R.string.login_register_set_password_hint, maskedAccount));
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(passwordWatcher);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires passwordWatcher, which hides this icon and disables
                // confirm.
                passwordInput.setText("");
                //注册第二步-输入项[用户密码]-点击删除图标
                StatisticsTools.setClickEvent("896005006");
            }
        });
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        agreementLink = (TextView) findViewById(R.id.linksuning);
        ruleCheckBox.setOnCheckedChangeListener(ruleCheckListener);
        new RegisterRuleTextHelper(this, agreementLink);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Starts disabled; only createHeaderAction enables it, once a password and the agreement
        // are both present.
        okButton.setEnabled(false);
        showPasswordSwitch = (SwitchButtonViewNew) findViewById(R.id.ll_login_password_show);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //注册第二步-【确定】-点击
                StatisticsTools.setClickEvent("896005004");
                submitPassword();
            }
        });
        //注册第二步-输入项[用户密码]-点击
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus events are counted only when ClickFilter.isFastClick() does not flag a
                // rapid repeat.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    //注册第二步-输入项[用户密码]-点击
                    StatisticsTools.setClickEvent("896005001");
                }
            }
        });
        //注册第二步-【是否显示密码】-点击
        showPasswordSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                //注册第二步-是否显示密码-点击
                StatisticsTools.setClickEvent("896005005");
                // Open shows the characters as plain text; closed masks them again.
                if (isOpen) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the current text.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unchecking shows the read-the-agreement toast, records the refusal and, through
     * createHeaderAction, disables confirm; rechecking re-enables confirm only if a password is
     * present.
     */
    CompoundButton.OnCheckedChangeListener ruleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                agreementChecked = true;
                //注册第二步-已阅读并同意[注册协议]-点击
                StatisticsTools.setClickEvent("896005002");
            } else {
                showToastRes(R.string.register_please_read_protocol);
                agreementChecked = false;
            }
            createHeaderAction();
        }
    };

    /**
     * Only afterTextChanged acts: it tracks whether any text exists, shows or hides the delete
     * icon to match, and refreshes the confirm button.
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
                deleteImage.setVisibility(View.GONE);
            } else {
                hasPasswordText = true;
                deleteImage.setVisibility(View.VISIBLE);
            }
            createHeaderAction();
        }
    };

    /**
     * Single place that sets the confirm button state; both the watcher and the checkbox listener
     * call it, so either change takes effect at once.
     */
    protected void createHeaderAction() {
        if (agreementChecked && hasPasswordText) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty, then any
     * message from PasswordChecker.validate, then the length and character rules. For example, if
     * PasswordChecker returns no message, "abc 12345" is still rejected because the pattern
     * matches its space.
     */
    private void submitPassword() {
        password = passwordInput.getText().toString();
        // 特殊符号
        String regexStr = "[<>；;‘’\\ ]";
        // The class matches <, >, the ASCII and full-width semicolons, the two curly single
        // quotes, and a space.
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

        // The timing probe and start time are recorded just before the request, so the reported
        // duration covers only the request and its handling.
        BPSTools.start(this, getResources().getString(R.string.statistic_bp_sms_register));
        submitStartTime = System.currentTimeMillis();
        // The task gets the fixed registration type string and setGrapFlag(true), and is tagged
        // with requestId so the response can be matched.
        RegisterTask task = new RegisterTask(account, password, verifyCode, "REG_NORMAL_EPP");
        task.setGrapFlag(true);
        task.setId(requestId);
        executeTask(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Responses for other task ids fall through untouched.
        if (task.getId() == requestId) {
            if (result.isSuccess()) {
                StatisticsTools.register(account);
                // Duration is reported only when a submit recorded a start time.
                if (submitStartTime != 0) {
                    long delaytime = System.currentTimeMillis() - submitStartTime;
                    BPSTools.success(this,
                            getString(R.string.statistic_bp_register), delaytime);
                }
                // The success payload is cast to a string map; any key it lacks comes back as a
                // null extra.
                HashMap<String, String> data = (HashMap<String, String>) result.getData();
                String couponTicket = data.get("couponTicket");
                String eppUrl = data.get("eppUrl");
                String eppNewUrl = data.get("eppNewUrl");
                String eppToken = data.get("eppToken");
                Intent mIntent = new Intent();
                mIntent.putExtra("account", account);
                mIntent.putExtra("password", password);
                mIntent.putExtra("couponTicket", couponTicket);
                mIntent.putExtra("eppUrl", eppUrl);
                mIntent.putExtra("eppNewUrl", eppNewUrl);
                mIntent.putExtra("eppToken", eppToken);
                // The registered account and a register-login flag are saved through
                // putPreferencesVal before finishing, so later screens can read them.
                SuningSP.getInstance().putPreferencesVal("register_account", account);
                SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
                // setResult must come before finish for the caller to receive these extras.
                setResult(RESULT_OK, mIntent);
                finish();

            } else {
                // Error code 2 gets the generic network message and a failure report through
                // BPSTools.fail, then returns; any other failure only shows the message carried in
                // the result data, and nothing when that is empty.
                if (result.getErrorCode() == 2) {
                    showToastRes(R.string.login_network_error);
                    BPSTools.fail(LoginManager.getApplication(),
                            ResourceUtils.getString(R.string.statistic_bp_register),
                            SuningUrl.REG_SUNING_COM + "app/registernew.do", "2",
                            ResourceUtils.getString(R.string.login_network_error));
                    return;
                }
                String rspDesc = (String) result.getData();
                if (!TextUtils.isEmpty(rspDesc)) {
                    showToast(rspDesc);
                }
            }
        }
    }

    /**
     * Back is routed to the exit confirmation; the method returns true after showing it, and only
     * the dialog's exit button finishes the activity.
     */
    @Override
    protected boolean shouldInterceptBack() {
        //注册第二步-返回-点击
        StatisticsTools.setClickEvent("896005003");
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
        // Continue has no action of its own, which leaves the user on this page.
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

package com.mivaro.mobile.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.register.request.RegisterTask;
import com.mivaro.mobile.login.util.PasswordChecker;
import com.mivaro.mobile.login.util.ResourceUtils;

/**
 * 邮箱注册：抢注认证判定手机号不能再注册时改用邮箱注册；邮箱与密码经RegisterTask提交，成功后带回账号与密码（RESULT_OK）
 */
public class EmailRegisterActivity extends LoginBaseActivity {

    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.login_account_password_form, true);
        setHeaderTitleRes(R.string.register_validate_dialog_pos_text3);
        emailInput = (EditText) findViewById(R.id.account_input);
        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToastRes(R.string.please_enter_email_or_tel);
        } else if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.sorry_password_cant_null);
        } else if (!TextUtils.isEmpty(PasswordChecker.validate(password))) {
            showToast(PasswordChecker.validate(password));
        } else if (password.length() < 6 || password.length() > 20 || !ResourceUtils.isValidPassword(password)) {
            showToastRes(R.string.show_failer_pwd);
        } else {
            // scene not in the tree: guessed from the phone scenes REG_NORMAL_EPP and REG_NORMAL_VOICE
            executeTask(new RegisterTask(email, password, "", "REG_NORMAL_EMAIL"));
        }
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.register_validate_dialog_pos_text3);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("account", emailInput.getText().toString().trim());
            intent.putExtra("password", passwordInput.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (result.getErrorCode() == 2) {
            showToastRes(R.string.login_network_error);
        } else if (!TextUtils.isEmpty(result.getErrorMessage())) {
            showToast(result.getErrorMessage());
        }
    }
}

package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.unionLogin.task.CheckAndBindTask;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;

import org.json.JSONObject;

/**
 * 手机号已是本站账号时，输入该账号的密码把第三方身份绑到这个账号上（CheckAndBindTask），成功后进入绑定成功页；
 * 绑定成功页返回RESULT_OK时一并返回上一页
 */
public class UnionLogonBindEbuyAccountActivity extends LoginBaseActivity {

    private String account;
    private UnionLogonModel model;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.login_account_password_form, true);
        setHeaderTitleRes(R.string.unionlogon_pagetitle_step1);
        account = getIntent().getStringExtra("account");
        model = (UnionLogonModel) getIntent().getSerializableExtra("model");
        EditText accountInput = (EditText) findViewById(R.id.account_input);
        accountInput.setText(account);
        accountInput.setEnabled(false);
        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToastRes(R.string.sorry_password_cant_null);
                    return;
                }
                executeTask(new CheckAndBindTask(account, password, model));
            }
        });
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.unionlogon_pagetitle_statistic_step2_wx);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            Intent intent = new Intent(this, UnionLogonBindSuccessActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("password", passwordInput.getText().toString());
            intent.putExtra("model", model);
            startActivityForResult(intent, 3);
        } else if (result.getData() instanceof JSONObject) {
            String msg = ((JSONObject) result.getData()).optString("msg");
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.act_register_error_13) : msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

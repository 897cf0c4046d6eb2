package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.im.clerk.ui.BaseActivity;
import com.mivaro.mobile.microshop.manager.RegisterManager;

/**
 * The first register step: the mobile number and the SMS check code sent to it; "next" hands both
 * to RegisterStep2Activity (mobileNum, smsVerifyCode), which sets the password.
 */
public class RegisterStep1Activity extends BaseActivity {

    private EditText mobileInput;
    private EditText codeInput;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            if (msg.what == 857) {
                showToast("验证码已发送");
            } else if (msg.what == 858) {
                showToast(((Bundle) msg.obj).getString("error_msg", ""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(30, 30, 30, 30);
        mobileInput = new EditText(this);
        mobileInput.setHint("手机号");
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        page.addView(mobileInput);
        Button sendCode = new Button(this);
        sendCode.setText("获取验证码");
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString().trim();
                if (mobile.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                showProgress("");
                RegisterManager.getInstance().setHandler(handler);
                RegisterManager.getInstance().requestSmsCode(mobile);
            }
        });
        page.addView(sendCode);
        codeInput = new EditText(this);
        codeInput.setHint("短信验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        page.addView(codeInput);
        Button next = new Button(this);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                if (mobile.length() != 11 || TextUtils.isEmpty(code)) {
                    showToast("请输入手机号和验证码");
                    return;
                }
                Intent intent = new Intent(RegisterStep1Activity.this, RegisterStep2Activity.class);
                intent.putExtra("mobileNum", mobile);
                intent.putExtra("smsVerifyCode", code);
                startActivity(intent);
                finish();
            }
        });
        page.addView(next);
        setContentView(page);
    }
}

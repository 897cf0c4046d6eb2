/*
 * Collects a password for the phone number verified on the previous screen, then registers and
 * logs in with it. onCreate reads the number and SMS code from the launching intent and wires the
 * views. A text watcher enables the finish button once the trimmed input exceeds five characters.
 * Finish validates the password and calls RegisterManager, and one shared handler then receives
 * both the register outcome and the later login result, which decides whether
 * CommissionAuthActivity or LoginActivity opens.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.ui.BaseActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.manager.RegisterManager;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {
	
	final String tag = RegisterStep2Activity.class.getSimpleName();

	private String mobileNum;
	private String smsVerifyCode;
	private TextView tipsTv;
	Button finishBtn;
	EditText passwordEt;
	String password;

	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity. Both
	 * managers are given this one instance, so a single switch dispatches the register and login
	 * messages.
	 */
	private Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case 859: // register succeeded
            	PushLog.info(tag, "注册成功！");
                onRegisterSuccess();
                break;
            case 860: // register failed
            	hideProgress();
                // An absent "error_msg" key yields an empty toast rather than null.
                String registerErrStr = ((Bundle)msg.obj).getString("error_msg", "");
                showToast(registerErrStr);
                break;
            case 791: // login result
				handleLoginResult(msg);
				break;
            }
        }
    };

	/**
	 * Without extras, mobileNum and smsVerifyCode stay null, and the tips text would read
	 * "帐号：null".
	 */
	private void attachLoadingView() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mobileNum = extras.getString("mobileNum", "");
			smsVerifyCode = extras.getString("smsVerifyCode", "");
		}
	}
	
	private void handleLoginResult(Message msg) {
		hideProgress();
		Bundle bundle = (Bundle) msg.obj;
		int loginFailFlag = bundle.getInt("loginFailFlag", 0);// 登录状态
		// Flag 1 saves the account name, clears install_app_enter_login and opens
		// CommissionAuthActivity with the number. Any other value, including a missing flag
		// (default 0), opens LoginActivity.
		if (loginFailFlag == 1) {
			ClientConfig.put(16, "install_app_enter_login", false);//是否刚刚输入登录
			AccountManager.saveAccountName(mobileNum);
			Intent intent = new Intent(this, CommissionAuthActivity.class);
			intent.putExtra("mAccountName", mobileNum);
			startActivity(intent);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	private void initViews() {
		findViewById(R.id.backView).setOnClickListener(this);
		((TextView)findViewById(R.id.titleTv)).setText("设置密码");
		tipsTv = (TextView)findViewById(R.id.tv_tips);
		tipsTv.setText("帐号："+mobileNum);
		passwordEt = (EditText) findViewById(R.id.et_pwd);
		passwordEt.addTextChangedListener(textWatcher);
		finishBtn = (Button) findViewById(R.id.btn_finish);
		finishBtn.setOnClickListener(this);
		// The button starts disabled because the field starts empty; from here on the text watcher
		// controls it.
		finishBtn.setEnabled(false);
		finishBtn.setAlpha(0.5f);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Caches the trimmed text in password, which submit and onRegisterSuccess later read,
			// so leading and trailing spaces are never sent.
			password = passwordEt.getText().toString().trim();
			// The threshold matches validatePassword's lower bound: "abc12" (5 characters) stays
			// disabled, while "abc123" enables the button.
			if (TextUtils.isEmpty(password) || password.length() <= 5) {
				finishBtn.setEnabled(false);
				finishBtn.setAlpha(0.5f);
			} else {
				finishBtn.setEnabled(true);
				finishBtn.setAlpha(1);
			}
		}
	};

	/**
	 * 校验密码. @return 通过校验则返回null;否则返回校验失败错误信息.
	 */
	private String validatePassword(String pwd) {
		String errorMsg = null;
		Pattern pattern = Pattern.compile("[<>;‘’\\ ]");
		Matcher matcher = null;
		// The matcher is built only for non-empty input. The empty branch is tested first, so
		// matcher.find() is never reached while matcher is null.
		if (!TextUtils.isEmpty(pwd))
			matcher = pattern.matcher(pwd);
		if (TextUtils.isEmpty(pwd)) {
			errorMsg = getString(R.string.you_are_password_empty);
		} else if (pwd.length() < 6
				|| pwd.length() > 20
				|| matcher.find() 
				|| !isPasswordStrong(pwd)) {
			errorMsg = "密码为6至20位的数字、字母及除了;‘’<>\\之外的其他符号组成";
		}
		return errorMsg;
	}
	/**
	 * 
	 * <pre>
	 * 1、密码必须包含数字、字母、特殊符号中的2种及以上
	 * 2、不允许输入中文文字
	 * 3、密码支持特殊字符
	 * </pre>
	 * 
	 * @param pwd 密码字符串
	 * @return 若密码强度符合要求，则返回true;否则返回false.
	 */
	private boolean isPasswordStrong(String pwd) {
		// Scores one point each for a digit, an ASCII letter and a listed symbol, and at least two
		// points are needed: "abcdef" scores 1 and fails, while "abc!23" scores 3.
		int level = 0;
		
		Pattern pattern = Pattern.compile("\\d");
		if (pattern.matcher(pwd).find()) {
			//包含数字
			level += 1;
		}
		pattern = Pattern.compile("[a-zA-Z]");
		if (pattern.matcher(pwd).find()) {
			//包含大小写字母
			level += 1;
		}
		boolean includeIllegal = false;//是否含非法字符（如：中文）
		char[] pwdCharArray = pwd.toCharArray();
		// Any character outside digits, ASCII letters and the listed symbols, such as Chinese
		// text, fails the check whatever the level.
		for (char c : pwdCharArray) {
			pattern = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
			if (!pattern.matcher(String.valueOf(c)).find()) {
				includeIllegal = true;
			}
		}
		pattern = Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+");
		if (pattern.matcher(pwd).find()) {
			//包含特殊符号
			level += 1;
		}
		if (includeIllegal || level < 2) {
			return false;
		}
		return true;
	}
	
	private void submit() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The network is checked before validation, so offline users get the network toast
			// even when the password is invalid.
			String errorMsg = validatePassword(password);
			if (errorMsg == null) {
				showProgress("");
				RegisterManager.getInstance().setHandler(handler);
				RegisterManager.getInstance().register(mobileNum, password, smsVerifyCode);
			} else {
				showToast(errorMsg);
			}
		} else {
			showToastRes(R.string.please_check_your_network);
		}
	}

	/**
	 * Records the registration and saves accountName, then logs in through LoginManager with the
	 * same number and password. The progress shown in submit stays visible until handleLoginResult
	 * hides it.
	 */
	final void onRegisterSuccess() {
		StatisticsProcessor.setRegistr(mobileNum);
		ClientConfig.put(16, "accountName", mobileNum);
		// 登录
		LoginManager.getInstance().setHandler(handler);
		LoginManager.getInstance().register(mobileNum, password, "", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			submit();
			break;
		case R.id.backView:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_s2);
		// Must run before initViews, because the tips text shows mobileNum.
		attachLoadingView();
		initViews();
		setPageName("设置密码");
	}
}

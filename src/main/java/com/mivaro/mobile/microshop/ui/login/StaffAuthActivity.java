/*
 * Collects a staff number and password, or lets the user skip, then leaves by a route chosen from
 * the "from" extra. Both fields feed one watcher that enables the auth button only when both are
 * non-empty. submit validates the input, checks the network and calls LoginManager.authenticate
 * with this activity's handler. Every exit (success, skip, back arrow, system back) goes through
 * finishWithTransition, which first opens StoreTempletsActivity when the caller was
 * CommissionAuthActivity.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.mivaro.mobile.microshop.ui.mystore.StoreTempletsActivity;
import com.mivaro.mobile.microshop.ui.settings.MyAccountActivity;
import com.mivaro.mobile.util.JsonUtil;
import com.mivaro.mobile.util.Logger;

/**
 * 员工认证
 * 
 */
public class StaffAuthActivity extends BaseActivity implements View.OnClickListener {

	EditText staffNumEt;
	EditText staffPwdEt;
    Button authBtn;
	private Button skipBtn;

	String staffNum;
	String staffPwd;
	
	private String from;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Progress is hidden for every message before the switch on its code.
			hideProgress();
			switch (msg.what) {
			case 884: // authentication failed
				String errorStr = ((Bundle) msg.obj).getString("error_msg", "");
				showToast(errorStr);
				break;
			case 883: // authentication succeeded
				attachLoadingView();
				break;
			}
		}

	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit re-reads both fields and caches them in staffNum and staffPwd, which
			// submit passes on.
			staffNum = staffNumEt.getText().toString().trim();
			staffPwd = staffPwdEt.getText().toString().trim();
			if (TextUtils.isEmpty(staffNum) || TextUtils.isEmpty(staffPwd)) {
				authBtn.setEnabled(false);
				authBtn.setAlpha(0.5f);
			} else {
				authBtn.setEnabled(true);
				authBtn.setAlpha(1);
			}
		}
	};
	
	private String validateInput(String staffNum, String staffPwd) {
		String ret = null;
		// The staff number needs at least eight characters ("1234567" fails). The password is
		// checked only for emptiness, and only after the number passes, so at most one message is
		// returned.
		if (TextUtils.isEmpty(staffNum) || staffNum.length() < 8) {
			ret = getString(R.string.please_enter_correct_oa);
		} else {
			if (TextUtils.isEmpty(staffPwd)) {
				ret = getString(R.string.please_enter_oa_pwd);
			}
		}
		return ret;
	}

	final void attachLoadingView() {
		// Only a MyAccountActivity caller has the staff id written into the account, which is then
		// stored as JSON under store_info.
		if (MyAccountActivity.class.getSimpleName().equals(from)) {
			AccountManager.getAccount().setStaffId(staffNum);
			ClientConfig.put(16, "store_info", JsonUtil.toJson(AccountManager.getAccount()));
		}
		finishWithTransition();
	}
	
	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			from = extras.getString("from");
		}
		Logger.debug("lh", "从" + from + "跳转过来");
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.titleTv)).setText("示例员工认证");
		staffNumEt = (EditText) findViewById(R.id.et_staff_num);
		staffNumEt.addTextChangedListener(textWatcher);
		staffPwdEt = (EditText) findViewById(R.id.et_staff_pwd);
		staffPwdEt.addTextChangedListener(textWatcher);
		authBtn = (Button) findViewById(R.id.btn_auth);
		authBtn.setEnabled(false);
		authBtn.setAlpha(0.5f);
		skipBtn = (Button)findViewById(R.id.btn_skip);
		findViewById(R.id.backView).setOnClickListener(this);
		authBtn.setOnClickListener(this);
		skipBtn.setOnClickListener(this);
		// Skip is hidden only for MyAccountActivity callers; any other caller, including a null
		// from, sees it.
		if (MyAccountActivity.class.getSimpleName().equals(from)) {
			skipBtn.setVisibility(View.GONE);
		} else {
			skipBtn.setVisibility(View.VISIBLE);
		}

	}
	
	private void submit() {
		String errorMsg = validateInput(staffNum, staffPwd);
		if (errorMsg == null) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				showProgress("");
				LoginManager.getInstance().setHandler(handler);
				LoginManager.getInstance().authenticate(staffNum, staffPwd);
			} else {
				showToastRes(R.string.please_check_your_network);
			}
		} else {
			showToast(errorMsg);
		}
	}
	
	private void finishWithTransition() {
		// from is compared by simple class name; a null or any other value just finishes.
		if (CommissionAuthActivity.class.getSimpleName().equals(from)) {
			Intent intent = new Intent(this, StoreTempletsActivity.class);
			intent.putExtra("from", from);
			startActivity(intent);
		}
		finish();
		// Called after finish so that this slide animation replaces the default exit animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	public void onBackPressed() {
		finishWithTransition();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_auth:
			submit();
			break;
		case R.id.btn_skip:
			finishWithTransition();	
			break;
		case R.id.backView:
			finishWithTransition();	
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_auth);
		loadExtras();
		initViews();
		setPageName("示例员工认证");
	}
    
}

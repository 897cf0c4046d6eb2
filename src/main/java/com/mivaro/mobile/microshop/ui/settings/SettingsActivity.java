/*
 * Settings screen: wires each row to a click action in onClick, keeps a per-user message alert
 * switch in ClientConfig, and shows the app version and a feedback-reply tip on each resume.
 * Update checks and logoff go through AppExitManager. updateHandler is registered with
 * AppExitManager and LoginManager in onResume and receives their results. For each result it
 * re-enables the logout text and closes the progress dialog, then toasts, passes the update bundle
 * to checkForUpdate, or logs the session out and finishes. autoCheck tells a user-started check
 * apart from other checks, so "no new version" is reported only for a manual one.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.AppVersion;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.AppExitManager;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.ui.login.GuideActivity;

public class SettingsActivity extends ImBaseActivity implements View.OnClickListener {
	
	/**
	 * Its background drawable mirrors the stored alert flag: refreshAlertSwitch sets it, and
	 * tapping it toggles the flag.
	 */
	private ImageView alertSwitchImage;
	
	private TextView versionText;
	private TextView feedbackReplyTip;
	
	TextView logoutText;
	
	/**
	 * 是否是自动检查更新
	 */
	boolean autoCheck = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		
		setPageName("设置");
		
		// findViews ends with refreshAlertSwitch, so the switch shows the stored state before the
		// first resume.
		findViews();
	}
	
	private void findViews() {
		findViewById(R.id.backView).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.titleTv);
		tv.setText("设置");
		
		alertSwitchImage = (ImageView) findViewById(R.id.msg_alert_set_image);
		alertSwitchImage.setOnClickListener(this);
		
		findViewById(R.id.aboutLayout).setOnClickListener(this);
		
		findViewById(R.id.clauseLayout).setOnClickListener(this);
		
		findViewById(R.id.upgradeLayout).setOnClickListener(this);
		findViewById(R.id.askedAndQuestionsLayout).setOnClickListener(this); 
		findViewById(R.id.feedbackLayout).setOnClickListener(this);
		
		versionText = (TextView) findViewById(R.id.versionTv);
		
		logoutText = (TextView) findViewById(R.id.logoutTv);
		
		feedbackReplyTip = (TextView) findViewById(R.id.feedbackReplyTipTv);
		
		logoutText.setOnClickListener(this);
		
		refreshAlertSwitch();
	}
	
	private void refreshVersion() {
		// Every resume marks the next check result as automatic; only a tap on the upgrade row
		// sets this back to false.
		autoCheck = true;
		// The label is left as it is when the version name is empty.
		if (!TextUtils.isEmpty(AppVersion.getVersionName(this))) {
			versionText.setText("当前版本 V" + AppVersion.getVersionName(this));
		}
	}
	
	/**
	 * 消息提醒开关
	 */
	private void toggleAlerts() {
		// The key joins "imalerts" with the current user's id, e.g. user 42 gives "imalerts42", so
		// each account on the device has its own flag; a flag never stored reads as on.
		boolean alerts = ClientConfig.getBoolean(16,
				"imalerts" + AccountManager.getAccount().getUserId(),
				true);

		// Writes the inverse of the value just read, then redraws the switch from storage rather
		// than from the local value.
		ClientConfig.putBoolean(16,
				"imalerts" + AccountManager.getAccount().getUserId(),
				!alerts);

		refreshAlertSwitch();
	}

	private void refreshAlertSwitch() {
		boolean alerts = ClientConfig.getBoolean(16,
				"imalerts" + AccountManager.getAccount().getUserId(),
				true);

		alertSwitchImage.setBackgroundResource(alerts ? R.drawable.common_settings_switch_on
				: R.drawable.common_settings_switch_off);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The same handler is registered with both managers on every resume, so update and login
		// results both arrive in handleMessage below.
		AppExitManager.getInstance().addHandler(updateHandler);
		
		LoginManager.getInstance().addHandler(updateHandler);
		
		refreshVersion();
		
		// The tip is shown or hidden from the stored flag, which defaults to hidden, each time the
		// screen comes back.
		if (ClientConfig.getBoolean(32, "feedback_remind", false)) {
			feedbackReplyTip.setVisibility(View.VISIBLE);
		} else {
			feedbackReplyTip.setVisibility(View.GONE);
		}
	}
	private DialogHolder dialogHolder;
	
	private void showLogoffConfirm() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Confirming shows a wait text and asks AppExitManager to cancel the update; the
				// negative listener below does nothing.
				showConfirmText(R.string.cancel_wait);
				
				AppExitManager.getInstance().cancelUpdate();
			}
		};
		
		View.OnClickListener negativeListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		};
		
		dialogHolder = DialogUtil.createDialog(this, positiveListener, negativeListener, null);
		
		String label1 = getResources().getString(R.string.yunxin_set_logoff_confirm);
		String label2 = getResources().getString(R.string.yunxin_set_logoff_cancle);
		DialogUtil.showDialog(this, dialogHolder, getText(R.string.app_name),
				getString(R.string.microshop_set_logoff), label1, label2);
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Any message ends a pending check or logoff. So before the message type is handled,
			// the logout text disabled in onClick is enabled again and the progress dialog is
			// closed.
			logoutText.setEnabled(true);
			
			dismissConfirmDialog();
			
			switch (msg.what) {
				case 817: { // 发现新版本
					// autoCheck is passed along so checkForUpdate knows whether the user asked for
					// this check.
					checkForUpdate((Bundle)msg.obj, autoCheck);
				}
				break;
				case 819: { // 下载失败
					showToast("老板，下载更新失败了，请稍后重试...");
				}
				break;
				case 818: { // 没有新版本
					// For an automatic check the "no new version" result stays silent; a manual
					// check shows the bundle's "message" text.
					if (!autoCheck) {
						Bundle data = (Bundle)msg.obj;
						showToast(data.getString("message"));
					}
				}
				break;
				case 782:
				case 783: {
					// Both codes end the session and close settings.
					SessionManager.getInstance().logout(SettingsActivity.this);
					finish();
				}
				break;
			}
			
			
		}
	};
	
	@Override
	public boolean processMessage(Message msg) {
		switch (msg.what) {
			case 820: {
				dismissConfirmDialog();
			}
			break;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same slide-out animation as the back view in onClick.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backView: { // back
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
			case R.id.upgradeLayout: { // 版本升级
				// Manual check: clearing autoCheck makes a "no new version" answer show a toast,
				// and logout stays disabled until updateHandler gets a reply.
				autoCheck = false;
				logoutText.setEnabled(false);
				showConfirmMessage("正在检查新版本...");
				
				AppExitManager.getInstance().checkUpdate();
			}
			break;
			case R.id.logoutTv: { // logout
				showLogoffConfirm();
			}
			break;
			
			case R.id.aboutLayout: {
				Intent intent = new Intent(this, GuideActivity.class);
				intent.putExtra("from", "SettingsActivity");
				startActivity(intent);
			}
			break;
			
			case R.id.clauseLayout: {
				Intent intent = new Intent(this, ShopNoticeActivty.class);
				intent.putExtra("title", "开店须知");
				// The notice page is a bundled asset, shown by ShopNoticeActivty under this title.
				intent.putExtra("url", "file:///android_asset/html/openShopNotice.html");
				startActivity(intent);
			}
			break;
			
			case R.id.askedAndQuestionsLayout:
				startActivity(UnifyWebViewActivity.newUrlOnlyIntent(AppContext.askedAndQuestionsUrl));
				break;
			case R.id.feedbackLayout: { // 意见反馈
				startActivity(new Intent(this, FeedbackActivity.class));
			}
			break;
			case R.id.msg_alert_set_image:
				toggleAlerts();
				break;
		}
	}
}

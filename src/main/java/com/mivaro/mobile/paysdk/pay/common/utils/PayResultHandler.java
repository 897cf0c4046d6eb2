/*
 * Turns a failed server response on the pay-preparation screen into the next step: a guide or tip
 * dialog, an auth, freeze or unfreeze flow, the SDK login screen, or an SDK exit with a result
 * code. handleResponse compares the response code against fixed strings in order and hands each
 * matched case to one private helper. Helpers either show a non-cancelable CustomDialog2,
 * configured through a Bundle and static listener setters, or start an activity or kernel manager
 * flow. Those flows report back through listeners that usually call the activity's loadPayData on
 * SUCCESS and otherwise exit the SDK. Codes that match nothing are stored on SNPay and end the SDK
 * with ERROR.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PaySdkPrepareActivity;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabActivity;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import org.json.JSONException;

public class PayResultHandler {
	/**
	 * The preparation activity this handler drives. Its support fragment manager hosts every
	 * dialog, it launches the follow-up screens, and its loadPayData is called to retry after a
	 * successful sub-flow.
	 */
	private PaySdkPrepareActivity activity;
	public PayResultHandler(PaySdkPrepareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reached from the right button of the no-password dialog. SUCCESS reloads pay data so payment
	 * can continue. ABORT and GOBACK both exit with ABORT, and NEEDLOGON and FAILURE exit with the
	 * matching code. A result not listed in the switch leaves the activity as it is.
	 */
	private void verifyPayPassword() {
		PayPwdSdkHelper.openPayPassword(activity, new PayPwdSdkHelper.SNPayPwdListener() {
			@Override
			public void onPwdResult(KernelConfig.CashierResult cashierResult) {
				switch (cashierResult) {
				case SUCCESS:
					activity.loadPayData();
					break;
				case ABORT:
				case GOBACK:
					SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
					break;
				case NEEDLOGON:
					SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
					break;
				case FAILURE:
					SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
				}

			}
		});
	}


	/**
	 * Reorders its arguments for runAuth (url first) and fixes isHasFailure to false and isAuto to
	 * true. handleResponse calls it only for code 0053, with an empty url.
	 */
	private void authenticate(String content, String url) {
		runAuth(url, content, false, true);
	}


	/**
	 * 用户认证引导弹层的显示及弹层按钮操作响应
	 *
	 * @param url
	 * @param tipMsg
	 * @param hasFailure
	 */
	private void showGuideDialog(final String url, String tipMsg, boolean hasFailure) {
		Bundle configs = new Bundle();
		configs.putBoolean("isCancelable", false);
		// With hasFailure there are two buttons: cancel exits, and the right button opens the url.
		// Without it, only a confirm button is labelled; this is the path used with a null url for
		// codes 0026 and 0024.
		if (hasFailure) {
			CustomDialog2.setLeftBtnText(configs, R.string.paysdk_cancel);
			CustomDialog2.setRightBtnText(configs, "\u7acb\u5373\u5b9e\u540d");
		} else {
			CustomDialog2.setLeftBtnText(configs, R.string.paysdk_confrim);
		}
		CustomDialog2.setContent(configs, tipMsg);
		// The left button, whatever its label, dismisses and then exits the SDK with ABORT.
		CustomDialog2.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog2.dismissDialog();
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
		CustomDialog2.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url is loaded in WapViewActivity with isOverseas set, and the dialog is
				// dismissed only after the launch. Request code 0 has no result handling in this
				// class.
				Intent toIdentityIntent = new Intent(activity, WapViewActivity.class);
				toIdentityIntent.putExtra("url", url);
				toIdentityIntent.putExtra("isOverseas", true);
				activity.startActivityForResult(toIdentityIntent, 0);
				CustomDialog2.dismissDialog();
			}
		});
		CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
	}



	private void runAuth(String url, String msg, boolean isHasFailure, boolean isAuto) {
		// The auth guide gets the value cached in StringUtil2 along with the message, url and both
		// flags, in the order the kernel manager expects.
		SNAuthManager.getInstance().startAuthGuide(activity, msg, url, StringUtil2.getCachedValue(),
				isHasFailure, isAuto, new SNAuthManager.AuthListener() {
					@Override
					public void onResult(KernelConfig.CashierResult cashierResult) {
						// When the manager is disabled, this result is dropped after re-enabling
						// it, so neither a reload nor an exit happens for that callback.
						if(!SNAuthManager.getInstance().isEnabled()){
							SNAuthManager.getInstance().setEnabled(true);
							return;
						}
						// SUCCESS reloads pay data. Every other result exits the SDK, and results
						// not listed here fall to ABORT.
						switch (cashierResult){
							case GOBACK:
							case ABORT:
								SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
								break;
							case FAILURE:
								SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
								break;
							case SUCCESS:
								activity.loadPayData();
								break;
							case NEEDLOGON:
								SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
								break;
							default:
								SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
								break;
						}
					}
				});
	}



	/**
	 * 提示弹层,确认后退出SDK的处理
	 * @param toastMsg
	 */
	private void showTipDialog(String toastMsg) {
		// A single-button dialog on a gray background, used for code 1609. Its only action exits
		// with ABORT.
		Bundle configs = new Bundle();
		configs.putBoolean("isCancelable", false);
		CustomDialog2.setLeftBtnText(configs, R.string.paysdk_dialog_tip_text);
		CustomDialog2.setBackgroundRes(configs, R.drawable.paysdk_bg_buttongray_normal);
		CustomDialog2.setContent(configs, toastMsg);
		CustomDialog2.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog2.dismissDialog();
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
		CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
	}

	/**
	 * 打开账户冻结页面的处理
	 */
	private void openAccountFreeze(String responseCode, String toastMsg) {
		// Starts the freeze page with request code 1 and isOpen false, carrying the server message
		// as tipMsg.
		Intent intent = new Intent(activity, AccountFreezeActivity.class);
		intent.putExtra("tipMsg", toastMsg);
		// Of the three codes routed here, 1751 and 1753 ask the page to offer a phone change and
		// 1752 does not.
		if ("1751".equals(responseCode) || "1753".equals(responseCode)) {
			intent.putExtra("needChangePhone", true);
		} else {
			intent.putExtra("needChangePhone", false);
		}
		intent.putExtra("isOpen", false);
		activity.startActivityForResult(intent, 1);
		// The listener is registered on the unfreeze manager right after the launch. It ignores
		// the result value, so any callback exits with ABORT.
		SNFundUnfreezeManager.getInstance().setListener(new SNFundUnfreezeManager.FundUnfreezeListener() {
			@Override
			public void onResult(KernelConfig.CashierResult abort) {
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
	}

	private void startNewAccountFreeze(String tipMsg, String toastMsg, boolean hasFailure) {
		// handleResponse passes the guide url as the first argument and the server message as the
		// second, always with hasFailure true. Results map like the pay-password flow: SUCCESS
		// reloads, and the rest exit with the matching code.
		SNNewAccountFreezeManager.getInstance().startFreezeActivity(activity, tipMsg, toastMsg, hasFailure, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
			@Override
			public void onResult(KernelConfig.CashierResult cashierResult) {
				switch (cashierResult) {
					case SUCCESS:
						activity.loadPayData();
						break;
					case ABORT:
					case GOBACK:
						SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
						break;
					case NEEDLOGON:
						SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
						break;
					case FAILURE:
						SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
				}
			}
		});
	}

	/**
	 * 实名认证H5引导弹层的处理
	 */
	private void showRealNameH5Dialog(final String toastMsg) {
		Bundle configs = new Bundle();
		configs.putBoolean("isCancelable", false);
		// The left button exits with ABORT. The right button opens the identity base url in a
		// simple H5 page.
		CustomDialog2.setLeftBtnText(configs, R.string.paysdk_cancel);
		CustomDialog2.setRightBtnText(configs, "\u7acb\u5373\u5b9e\u540d");
		CustomDialog2.setContent(configs, toastMsg);
		CustomDialog2.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog2.dismissDialog();
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
		CustomDialog2.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String realName2Url = EnvironmentConfig.getInstance2().identityBaseUrl;
				// Whatever the H5 page reports, the SDK exits with ABORT, so finishing the
				// identity step here never reloads pay data.
				SNPayH5Manager.getInstance().openSimpleH5Url(activity, realName2Url, new SNPayH5Manager.H5BusinessListener() {
					@Override
					public void onResult(KernelConfig.CashierResult cashierResult) {
						SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
					}
				});
			}
		});
		CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
	}

	/**
	 * 资金解冻的处理
	 */
	private void startFundUnfreeze(String responseCode, String toastMsg) {
		// The two flags never both become true. Codes 1755 and 1756 set isWaqi, 1758 sets
		// isSaftySystem, and 1757 leaves both false; for example, 1758 yields (false, true).
		boolean isWaqi = false;
		boolean isSaftySystem = false;
		if ("1755".equals(responseCode) || "1756".equals(responseCode)) {
			isWaqi = true;
		} else if ("1758".equals(responseCode)) {
			isSaftySystem = true;
		}
		SNFundUnfreezeManager.getInstance().startAccountUnfreeze(activity, toastMsg, isWaqi, isSaftySystem, new SNFundUnfreezeManager.FundUnfreezeListener() {
			@Override
			public void onResult(KernelConfig.CashierResult cashierResult) {
				// FAILURE is not listed, so unlike the other flows it falls to the default and
				// exits with ERROR.
				switch (cashierResult) {
					case SUCCESS:
						activity.loadPayData();
						break;
					case ABORT:
					case GOBACK:
						SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
						break;
					case NEEDLOGON:
						SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
						break;
					default:
						SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
						break;
				}
			}
		});
	}

	/**
	 * 提示确认及弹层关闭的处理
	 *
	 * @param toastMsg
	 */
	private void showConfirmDialog(final String toastMsg) {
		// A single confirm-button dialog for codes 0052 and 0058. Confirming exits with ABORT.
		Bundle configs = new Bundle();
		configs.putBoolean("isCancelable", false);
		CustomDialog2.setLeftBtnText(configs, R.string.paysdk_confrim);
		CustomDialog2.setContent(configs, toastMsg);
		CustomDialog2.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog2.dismissDialog();
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
		CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
	}

	/**
	 * The first matching branch wins, so exactly one action runs for each response. Codes 0027,
	 * 0028 and 0029 build the same restricted passport login url and differ only in targetUrl: the
	 * complete-info, identity-verify or register page.
	 */
	public void handleResponse(SignedResponse mResponse) {
		if ("0027".equals(mResponse.getResponseCode())) {
			String url = EnvironmentConfig.getInstance2().passportLoginUrl + "?mode=restrict&sysCode=epp&targetUrl=" + EnvironmentConfig.getInstance2().completeUserInfoUrl;
			showGuideDialog(url, mResponse.getResponseMsg(), true);
		} else if ("0028".equals(mResponse.getResponseCode())) {
			String url = EnvironmentConfig.getInstance2().passportLoginUrl + "?mode=restrict&sysCode=epp&targetUrl=" + EnvironmentConfig.getInstance2().identityVerifyUrl;
			showGuideDialog(url, mResponse.getResponseMsg(), true);
		} else if ("0029".equals(mResponse.getResponseCode())) {
			String url = EnvironmentConfig.getInstance2().passportLoginUrl + "?mode=restrict&sysCode=epp&targetUrl=" + EnvironmentConfig.getInstance2().registUrl;
			showGuideDialog(url, mResponse.getResponseMsg(), true);
		} else if ("0026".equals(mResponse.getResponseCode()) || "0024".equals(mResponse.getResponseCode())) {
			showGuideDialog(null, mResponse.getResponseMsg(), false);
		} else if ("0405".equals(mResponse.getResponseCode())) {
			// Code 0405 replaces this screen with the SDK login tabs, passing the response's
			// login-button switch and SMS validation type. finish() removes the preparation
			// activity from the back stack.
			Intent intent = new Intent(activity, SdkLoginTabActivity.class);
			intent.putExtra("loginButtonSwitch", mResponse.isLoginButtonSwitch());
			intent.putExtra("smsValidateType", mResponse.getSmsValidateType());
			activity.startActivity(intent);
			activity.finish();
		} else if ("0053".equals(mResponse.getResponseCode())) {
			authenticate(mResponse.getResponseMsg(), "");
		} else if ("0052".equals(mResponse.getResponseCode()) || "0058".equals(mResponse.getResponseCode())) {
			showConfirmDialog(mResponse.getResponseMsg());
		} else if ("1760".equals(mResponse.getResponseCode())) {
			String tipMsg = mResponse.getResponseMsg();
			String url = null;
			// getString throws JSONException when nineElementGuideUrl is absent. The exception is
			// swallowed and url stays null, as it does for an empty value, and runAuth is then
			// called with isHasFailure true and isAuto false.
			try {
				if (!TextUtils.isEmpty(mResponse.getResponseData().getString("nineElementGuideUrl"))) {
					url = mResponse.getResponseData().getString("nineElementGuideUrl");
				}
			} catch (JSONException e) {
			}
			runAuth(url, tipMsg, true, false);
		} else if ("1765".equals(mResponse.getResponseCode())) {
			String tipMsg = mResponse.getResponseMsg();
			String url = null;
			// The same guide-url lookup as for 1760, but it feeds the new-account freeze flow.
			try {
				if (!TextUtils.isEmpty(mResponse.getResponseData().getString("nineElementGuideUrl"))) {
					url = mResponse.getResponseData().getString("nineElementGuideUrl");
				}
			} catch (JSONException e) {
			}
			startNewAccountFreeze(url, tipMsg, true);
		} else if ("1759".equals(mResponse.getResponseCode())) {
			// A new user is sent straight to the register callback url. Anyone else reaches it as
			// targetUrl of the restricted passport login url.
			String url = SNPay.getInstance().isNewUser() ? EnvironmentConfig.getInstance2().registCallbackUrl
					: EnvironmentConfig.getInstance2().passportLoginUrl + "?mode=restrict&sysCode=epp&targetUrl=" + EnvironmentConfig.getInstance2().registCallbackUrl;
			runAuth(url, mResponse.getResponseMsg(), true, false);
		} else if ("1751".equals(mResponse.getResponseCode()) || "1752".equals(mResponse.getResponseCode())
				|| "1753".equals(mResponse.getResponseCode())) {
			openAccountFreeze(mResponse.getResponseCode(), mResponse.getResponseMsg());
		} else if ("1755".equals(mResponse.getResponseCode()) || "1756".equals(mResponse.getResponseCode())
				|| "1757".equals(mResponse.getResponseCode()) || "1758".equals(mResponse.getResponseCode())) {
			startFundUnfreeze(mResponse.getResponseCode(), mResponse.getResponseMsg());
		} else if ("1631".equals(mResponse.getResponseCode())) {
			showNoPwdTipDialog(mResponse.getResponseMsg());
		} else if ("0031".equals(mResponse.getResponseCode())) {
			showRealNameH5Dialog(mResponse.getResponseMsg());
		} else if ("1609".equals(mResponse.getResponseCode())) {
			showTipDialog(mResponse.getResponseMsg());
		} else if ("0996".equals(mResponse.getResponseCode())) {
			// Code 0996 builds its dialog inline, and its back button exits with
			// CONTINUE_PAY_TIMEOUT, the only branch using that result.
			Bundle configs = new Bundle();
			configs.putBoolean("isCancelable", false);
			CustomDialog2.setLeftBtnText(configs, R.string.paysdk_front_back);
			CustomDialog2.setContent(configs, mResponse.getResponseMsg());
			CustomDialog2.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialog2.dismissDialog();
				 SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
				}
			});
			CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
		} else {
            // The code and message are stored on SNPay before exitSDK runs, so they are already
            // set when the exit is processed.
            SNPay.getInstance().setPayErrorCode(mResponse.getResponseCode());
            SNPay.getInstance().setPayErrorMsg(mResponse.getResponseMsg());
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
        }
	}


	/**
	 * 提示用户设置支付密码
	 */
	public void showNoPwdTipDialog(String content) {
		// Used for code 1631. Cancel exits with ABORT, while the right button starts pay-password
		// verification and then dismisses the dialog.
		Bundle configs = new Bundle();
		configs.putBoolean("isCancelable", false);
		CustomDialog2.setLeftBtnText(configs, R.string.paysdk_cancel);
		CustomDialog2.setRightBtnText(configs, R.string.paysdk_nopwd_tip);
		CustomDialog2.setContent(configs, content);
		CustomDialog2.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog2.dismissDialog();
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}
		});
		CustomDialog2.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyPayPassword();
				CustomDialog2.dismissDialog();
			}
		});
		CustomDialog2.showDialog(activity.getSupportFragmentManager(), configs);
	}
}

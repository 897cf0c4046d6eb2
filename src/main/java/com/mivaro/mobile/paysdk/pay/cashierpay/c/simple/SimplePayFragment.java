/*
 * Collects a payment password for a direct cashier payment and submits it once the password field
 * reports completion. onCreate reads the prepay response from the "cashierPrepaResponseInfoBean"
 * argument, which must be present, and sets up the inherited request and result listener.
 * onCreateView builds the views, binds the keyboard, unlocks input and passes the response's
 * unfreeze info to showUnfreezeDialog. Completion locks input and calls requestPayment; failures
 * return to onPayFailed, which unlocks input and may show an error dialog. Page analytics are sent
 * on resume and pause with the same parameters.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierDirectPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.HashMap;
import java.util.Map;

public class SimplePayFragment extends PayHandlerFragment {

	private View rootView;
	private SheetPayTitleBar titleBar;
	private SecurityPasswordEditText passwordEdit;
	private SheetPayLoadingView loadingView;
	private EditText passwordInput;
	private SafeKeyboardController keyboard;
	private CashierResponseInfoBean cashierInfo;
	/**
	 * Cleared by lockInput and set by unlockInput; isBackIntercepted blocks back while it is
	 * false.
	 */
	private boolean enabled = true;
	private boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyboard = new SafeKeyboardController(sheetActivity);
		payRequest = new CashierNetHelper<>();
		paymentListener = new PayHandlerFragment.PaymentResultListener();
		cashierInfo = getArguments().getParcelable("cashierPrepaResponseInfoBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sheet_pay_simple_fragment, null);
		// initViews must run before unlockInput, which uses the titleBar and loadingView it
		// looks up.
		interceptClicks(rootView);
		updateIffaTip(rootView);
		initViews();
		unlockInput();
		showUnfreezeDialog(cashierInfo.getUnfreezeInfo());
		return rootView;
	}

	private void initViews() {
		titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
		passwordEdit = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
		loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
		// Must be set before initKeyboard binds it to the keyboard.
		passwordInput = passwordEdit.getEditText();

		initKeyboard();
		setupListeners();
	}

	private void showPayError(String responseCode, String faileInfo) {
		// The handler receives the activity, the bean, the fragment manager and ifaaMessage; its
		// forget-password callback resets the keyboard input.
		CashierDirectPayErrorHandler mErrorHandler = new CashierDirectPayErrorHandler(sheetActivity, cashierInfo);
		mErrorHandler.setErrorListener(new CashierDirectPayErrorHandler.DirectPayErrorHandlerInterface() {
			@Override
			public void onForgetPwd() {
				keyboard.resetInput();
			}
		});
		mErrorHandler.handlePayError(getFragmentManager(), ifaaMessage, responseCode, faileInfo);
	}

	private void initKeyboard() {

		// The title bar content is set here, before setupListeners attaches its click handler.
		titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);

		keyboard.bindEditText(passwordInput);
		keyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
		// Delete key presses remove the last digit through passwordEdit rather than through the
		// bound EditText.
		keyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
			@Override
			public void onDelete() {
				passwordEdit.deleteLastDigit();
			}
		});
	}

	private void setupListeners() {

		titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
			@Override
			public void onTitleBarClick(int id) {
				// Id 0 exits the SDK with ABORT and id 1 starts password retrieval; other ids do
				// nothing.
				switch (id) {
					case 0:
						SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
						break;
					case 1:
						// 忘记密码
						onForgetPassword();
						break;
				}
			}
		});

		passwordEdit.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
			@Override
			public void onPasswordComplete(String text) {
				// When offline, only the toast is shown and input stays unlocked.
				if (!FunctionUtils2.isNetworkAvailable()) {
					ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
					return;
				}

				lockInput();
				// When the keyboard is turned off by setting, the typed text is transformed before
				// sending: hashToHex when the configured sign algorithm is "MD5",
				// getEncryptedPassword for any other value. Otherwise the callback text is sent
				// unchanged.
				if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
				    if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
				        payPwd = FunctionUtils2.hashToHex(text);
				    } else {
				        payPwd = FunctionUtils2.getEncryptedPassword(text);
				    }
				} else {
				    payPwd = text;
				}
				// lockInput has already run, so no second completion can start another payment
				// while this one is pending.
				requestPayment(cashierInfo);
			}
		});
	}

	private void onForgetPassword() {
		// The field is cleared first; only a SUCCESS result acts, and it needs the host to be a
		// DirectPayEnteryActivity for the cast.
		passwordEdit.clear();
		RetrievePayPwdManager payPassWordRetrieve = new RetrievePayPwdManager();
		payPassWordRetrieve.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
			@Override
			public void onPwdResult(KernelConfig.CashierResult result) {
			    switch (result) {
                case SUCCESS:
                    ((DirectPayEnteryActivity) sheetActivity).switchToSimplePassword();
                    break;
                default:
                    break;
                }
			}
		});
	}

	/**
	 * Also clears the password field, so each unlock, at creation or after a failure, starts with
	 * empty input.
	 */
	private void unlockInput() {
		enabled = true;
		loadingView.setVisibility(View.GONE);
		titleBar.setClickEnabled(true);
		if (keyboard != null) {
			keyboard.setInputEnabled(true);
		}
		if (passwordEdit != null) {
			passwordEdit.clear();
		}
	}

	/**
	 * Shows the loading view and keeps the keyboard shown but unable to type while the request
	 * runs.
	 */
	private void lockInput() {
		titleBar.setClickEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		enabled = false;
		if (keyboard != null) {
			keyboard.setInputEnabled(false);
			keyboard.showKeyboard();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (keyboard != null) {
			keyboard.showKeyboard();
		}
		AnalyticsHelper.trackFragmentPageDetail(this, buildPageTrackParams());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The inherited cashierEnabled flag is consumed here: when it is set, it is cleared and
		// the keyboard input is reset once, so later resumes skip the reset until the flag is set
		// again.
		if (keyboard != null && cashierEnabled) {
			cashierEnabled = false;
			keyboard.resetInput();
		}
		AnalyticsHelper.trackFragmentPage(this, buildPageTrackParams());
	}

	/**
	 * A new map is built on each call; orderType is added only when the bean, its order info and a
	 * non-empty order type all exist.
	 */
	private Map<String, String> buildPageTrackParams() {
		Map<String, String> params = new HashMap<>();
		params.put("pageid", "JR010101002100050001");
		params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_ebuy_direct_simple_pay));
		params.put("cashier", "02");
		if (cashierInfo != null && cashierInfo.getOrderInfo() != null && !TextUtils.isEmpty(cashierInfo.getOrderInfo().getOrderType())) {
            params.put("orderType", cashierInfo.getOrderInfo().getOrderType());
        }
		return params;
	}

	@Override
	protected void onPayFailed(String responseCode, String failInfo) {
		super.onPayFailed(responseCode, failInfo);
		// Input is unlocked before any dialog appears; an empty code unlocks without one.
		unlockInput();
		if (!responseCode.equals("")) {
			showPayError(responseCode, failInfo);
		}
	}

	@Override
	public boolean isBackIntercepted() {
		return !enabled;
	}

}

/*
 * Collects a payment password on a custom secure keyboard and submits a loan payment with it.
 * onCreate reads the loan bean from the "cashierBean" argument and sets up the inherited request
 * and listener. onCreateView builds the views, binds the keyboard and wires the title bar. The pay
 * button calls submitPayment, which locks input and requests the payment; a failure arrives in
 * onPayFailed, which unlocks input and may show an error dialog. The enabled flag, flipped by
 * lockInput and unlockInput, decides whether back presses are intercepted.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.dense;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.LoanPayEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PersonalLoanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class DensePayFragment extends PayHandlerFragment {
	private View rootView;
	private SheetPayTitleBar titleBar;
	private DenseSecurityPasswordEditText passwordEdit;
	private EditText passwordInput;
	private SafeKeyboardController keyboard;
	private SheetPayLoadingView loadingView;
	private CashierLoanResponseInfoBean loanBean;
	private Button payButton;
	/**
	 * False only between lockInput and unlockInput; isBackIntercepted returns its negation, so
	 * back is blocked while a payment request is in flight.
	 */
	private boolean enabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			loanBean = getArguments().getParcelable("cashierBean");
		}
		loanPaymentRequest = new PersonalLoanRequest<>();
		loanListener = new PayHandlerFragment.LoanPaymentListener();
		// Built from sheetActivity here so that initKeyboardAndListeners can bind it during
		// onCreateView.
		keyboard = new SafeKeyboardController(sheetActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sheet_pay_dense_fragment, null);
		interceptClicks(rootView);
		updateIffaTip(rootView);
		initViews();
		return rootView;
	}

	private void initViews() {

		titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
		passwordEdit = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
		passwordInput = passwordEdit.getEditText();
		loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
		payButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPayment();
			}
		});

		initKeyboardAndListeners();
		updateTitleBar();
	}

	/**
	 * Each call builds a new handler for the current loanBean and passes the inherited ifaaMessage
	 * along; its retry callback resets the keyboard input so the password can be typed again.
	 */
	private void showPayError(String responseCode, String faileInfo) {
		CashierNewPayErrorHandler mErrorHandler = new CashierNewPayErrorHandler(this, sheetActivity, loanBean);
		mErrorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
			@Override
			public void onRetry() {
				if (keyboard != null) {
					keyboard.resetInput();
				}
			}
		});
		mErrorHandler.showLoanPayError(responseCode, faileInfo, ifaaMessage);
	}

	private void initKeyboardAndListeners() {
		// passwordInput must already be set by initViews; the keyboard is bound and reset before
		// the watcher and hint are attached.
		keyboard.bindEditText(passwordInput);
		keyboard.resetInput();
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Paying needs more than five characters: a sixth character gives length 6 and
				// enables the button, while five or fewer, including after deleting, disables it.
				if (s.toString().length() > 5) {
					payButton.setEnabled(true);
				} else {
					payButton.setEnabled(false);
				}
			}
		});
		// 设置placeholder
		String hint = passwordInput.getHint().toString();
		// Rewraps the layout hint so the whole hint renders at 14 dip (the true argument), apart
		// from the size of typed text; getHint must not be null here.
		SpannableString ss = new SpannableString(hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString ssh = new SpannableString(ss);
		passwordInput.setHint(ssh);

		titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
			@Override
			public void onTitleBarClick(int id) {
				// Id 0 leaves the SDK with an ABORT result and id 1 starts password retrieval;
				// other ids are ignored.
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
	}

	private void updateTitleBar() {
		titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
		// Loading is visible at creation. onResume hides it again through unlockInput.
		loadingView.setVisibility(View.VISIBLE);
	}

	private void onForgetPassword() {
		// The typed password is cleared before retrieval starts; on SUCCESS the host, which must
		// be a LoanPayEnterActivity for the cast, switches to the simple password screen, and any
		// other result leaves this screen as it is.
		keyboard.clearText(passwordInput);
		RetrievePayPwdManager payPassWordRetrieve = new RetrievePayPwdManager();
		payPassWordRetrieve.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
			@Override
			public void onPwdResult(KernelConfig.CashierResult result) {
				switch (result) {
				case SUCCESS:
					((LoanPayEnterActivity) sheetActivity).switchToSimplePassword();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Blocks the button, title bar and input field, shows the loading view, and keeps the keyboard
	 * shown but unable to type for as long as the payment request runs.
	 */
	private void lockInput() {
		enabled = false;
		payButton.setClickable(false);
		titleBar.setClickEnabled(false);
		passwordInput.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		if (keyboard != null) {
			keyboard.setInputEnabled(false);
			keyboard.showKeyboard();
		}
	}

	/**
	 * Reverses lockInput and also clears the typed password, so every return here, from resume or
	 * from a failure, starts with an empty field.
	 */
	private void unlockInput() {
		enabled = true;
		payButton.setClickable(true);
		titleBar.setClickEnabled(true);
		passwordInput.setEnabled(true);
		keyboard.clearText(passwordInput);
		loadingView.setVisibility(View.GONE);
		if (keyboard != null) {
			keyboard.setInputEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (keyboard != null) {
			keyboard.showKeyboard();
		}
	}

	@Override
	public void onResume() {
		// Every resume goes through unlockInput, so any partly typed password is discarded.
		super.onResume();
		unlockInput();
	}

	private void submitPayment() {
		// Without a network only a toast is shown and input stays unlocked.
		if (!FunctionUtils2.isNetworkAvailable()) {
			ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
			return;
		}
		// Locking comes first so a second tap cannot start another request; the password is then
		// read from the edit view and the bean handed to the parent before requestLoanPayment.
		lockInput();
		payPwd = passwordEdit.getPasswordText();
		setLoanCashierBean(loanBean);
		requestLoanPayment();
	}

	@Override
	protected void onPayFailed(String responseCode, String failInfo) {
		super.onPayFailed(responseCode, failInfo);

		// Input is unlocked before any dialog appears; an empty response code only unlocks, and
		// any other code also shows the error dialog. responseCode must not be null, since equals
		// is called on it.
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

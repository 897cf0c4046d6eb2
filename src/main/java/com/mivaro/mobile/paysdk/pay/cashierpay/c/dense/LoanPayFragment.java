/*
 * Confirms a password-free loan payment. It shows the amount and a tip, and when the pay button is
 * pressed it first sends an unfreeze request, then submits the payment with an empty password. The
 * button click shows a loading dialog and sends that request; UnfreezeCallback then shows an
 * unfreeze dialog, calls submitPayment, or reports failure through onPayFailed. lockInput and
 * unlockInput toggle the button, the title bar and the enabled flag that isBackIntercepted reads.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.dense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PersonalLoanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingButton;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class LoanPayFragment extends PayHandlerFragment {
	private View rootView;
	private SheetPayLoadingButton payButton;
	private TextView moneyText;
	private TextView pwdTipText;
	private SheetPayTitleBar titleBar;
	private String moneyFormat;
	private CashierLoanResponseInfoBean loanBean;
	private boolean enabled = true;
	/**
	 * Set from the order's final amount in showPayAmount and used only for the displayed text.
	 */
	private long payAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Format string for the amount text built in showPayAmount.
		moneyFormat = PayResourceUtils.getString3(R.string.paysdk_pay_orignal_money);
		if (getArguments() != null) {
			loanBean = getArguments().getParcelable("cashierBean");
		}
		loanPaymentRequest = new PersonalLoanRequest<LoanPaymentResponse>();
		loanListener = new PayHandlerFragment.LoanPaymentListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sheet_pay_credit_main_fragment, null);
		interceptClicks(rootView);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The amount is filled in here, after initViews has looked up moneyText during
		// onCreateView.
		showPayAmount();
	}

	private void initViews() {
		payButton = (SheetPayLoadingButton) findView(rootView, R.id.sheet_pay_main_btn);
		moneyText = (TextView) findView(rootView, R.id.sheet_pay_main_money_tv);
		titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_main_titlebar);
		pwdTipText = (TextView) findView(rootView, R.id.sheet_pay_pwdtip_tv);
		// The tip text depends only on whether getSimplePass equals "3"; loanBean must be non-null
		// here, so the "cashierBean" argument is required.
		if ("3".equals(loanBean.getSimplePass())) {
			pwdTipText.setText("您已开通当面付免密功能");
		} else {
			pwdTipText.setText("您已开通小额免密功能");
		}
		pwdTipText.setVisibility(View.VISIBLE);
		titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
			@Override
			public void onTitleBarClick(int id) {
				// Only id 0 is handled, exiting with ABORT; this title bar has no forget-password
				// action.
				switch (id) {
					case 0:
						SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
						break;
				}
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows while the unfreeze request runs; UnfreezeCallback hides it once
				// a response arrives for a live fragment.
				LoadingDialog2.getInstance().show(getActivity(), "");
				dispatchUnfreezeRequest(buildLoanParams(), new UnfreezeCallback());
			}
		});
		// Starts unlocked so the button responds as soon as the view is built.
		unlockInput();
	}

	private void showPayError(String responseCode, String faileInfo) {
		CashierNewPayErrorHandler mErrorHandler = new CashierNewPayErrorHandler(this, sheetActivity, loanBean);
		mErrorHandler.showLoanPayError(responseCode, faileInfo, ifaaMessage);
	}

	private void showPayAmount() {
		// The amount string must hold only digits or parseLong throws; for example "1234" becomes
		// 1234, which is run through fenToYuan and placed into moneyFormat.
		payAmount = Long.parseLong(loanBean.getOrderInfo().getFinalPayAmount());
		moneyText.setText(String.format(moneyFormat, StringUtil2.fenToYuan(payAmount + "")));
	}

	private void unlockInput() {
		titleBar.setClickEnabled(true);
		payButton.setClickable(true);
		enabled = true;
	}

	private void lockInput() {
		enabled = false;
		payButton.setClickable(false);
		titleBar.setClickEnabled(false);
	}

	private void submitPayment() {
		if (!FunctionUtils2.isNetworkAvailable()) {
			ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
		} else {
			// The button gets state 1 before input is locked; payPwd is emptied because this path
			// sends no password.
			payButton.setState(1);
			lockInput();
			payPwd = "";
			setLoanCashierBean(loanBean);
			requestLoanPayment();
		}
	}

	@Override
	protected void onPayFailed(String responseCode, String failInfo) {
		super.onPayFailed(responseCode, failInfo);
		// Unlike the password screens, the error dialog is shown before input is unlocked. An
		// empty code, which UnfreezeCallback sends for a missing or failed response, unlocks
		// without a dialog.
		if (!responseCode.equals("")) {
			showPayError(responseCode, failInfo);
		}
		unlockInput();
	}

	@Override
	public boolean isBackIntercepted() {
		return !enabled;
	}

	@Override
	public void onResume() {
		super.onResume();
		unlockInput();
	}

	public class UnfreezeCallback implements NetDataListener<SignedResponse> {

		@Override
		public void onResponse2(final SignedResponse response) {
			// Drops the response when the activity or fragment is no longer usable, leaving the
			// loading dialog as it is.
			if (ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, LoanPayFragment.this)) {
				return;
			}
			LoadingDialog2.getInstance().hide();
			// A null response and a response carrying an error both fail with an empty code, so
			// only the generic server-error text reaches onPayFailed and no error dialog is shown.
			if (response == null) {
				onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
				return;
			} else if (response.getError() != null) {
				onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
				return;
			}
			UnfreezeResponseInfoBean responsePrepaymentInfoBean = (UnfreezeResponseInfoBean) response.getPayload();
			// Only code "0000" continues. The unfreeze dialog is shown only when unfreeze info
			// exists and both its URL and message are non-empty; otherwise the payment is
			// submitted directly.
			if ("0000".equals(response.getResponseCode())) {
				if (responsePrepaymentInfoBean.getUnfreezeInfo() != null
						&& !TextUtils.isEmpty(responsePrepaymentInfoBean.getUnfreezeInfo().getUnfreezeUrl())
						&& !TextUtils.isEmpty(responsePrepaymentInfoBean.getUnfreezeInfo().getUnfreezeMsg())) {
					showUnfreezeDialog(responsePrepaymentInfoBean.getUnfreezeInfo());
				} else {
					submitPayment();
				}
			} else {
				// Any other code is passed with the server's message to onPayFailed, which then
				// shows the error dialog.
				String responseCode = response.getResponseCode();
				String faileInfo = response.getResponseMsg();
				onPayFailed(responseCode, faileInfo);
			}
		}
	}
}

/*
 * Runs fingerprint verification over a transparent view and, when verification returns a message,
 * submits the loan payment with it; otherwise it hands over to the password screen or exits the
 * SDK. onCreate reads the loan bean and sets up the inherited request and listener. onCreateView
 * starts verification right away, so loanBean must be present by then. Failures come back through
 * onPayFailed, which closes the loading sheet.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.dense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.LoanPayEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PersonalLoanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

public class FingerprintPayFragment extends PayHandlerFragment {

	/**
	 * Never set to true in this class, so isBackIntercepted always blocks back presses here.
	 */
	private boolean enabled = false;
	private CashierLoanResponseInfoBean loanBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			loanBean = getArguments().getParcelable("cashierBean");
		}
		loanPaymentRequest = new PersonalLoanRequest<>();
		loanListener = new PayHandlerFragment.LoanPaymentListener();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paysdk2_fragment_transparent, null);
		interceptClicks(view);
		startFingerprintVerify();
		return view;
	}

	private void startFingerprintVerify() {
		PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(getActivity(), loanBean.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
			@Override
			public void onPasswordInput() {
				((LoanPayEnterActivity) sheetActivity).showPasswordFragment(loanBean.getSimplePass());
			}

			@Override
			public void onFail(int statusCode) {
				// A verification failure with any status code ends the SDK with ABORT.
				SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
			}

			@Override
			public void onSuccess(String ifaaMessage) {
				// An empty message is handled like choosing password input: the host, which must
				// be a LoanPayEnterActivity, shows the password fragment for the bean's
				// simple-pass value.
				if (TextUtils.isEmpty(ifaaMessage)) {
					((LoanPayEnterActivity) sheetActivity).showPasswordFragment(loanBean.getSimplePass());
				} else {
					// The sheet stays up until onPayFailed dismisses it.
					LoadingDialog2.getInstance().showSheet(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str), false);
					// Stored in the inherited field so that showPayError can pass it to the error
					// handler.
					FingerprintPayFragment.this.ifaaMessage = ifaaMessage;
					setLoanCashierBean(loanBean);
					requestLoanPayment();
				}
			}
		});
	}

	private void showPayError(String responseCode, String errorInfo) {
		CashierNewPayErrorHandler mErrorHandler = new CashierNewPayErrorHandler(this, sheetActivity, loanBean);
		mErrorHandler.showLoanPayError(responseCode, errorInfo, ifaaMessage);
	}

	@Override
	protected void onPayFailed(String responseCode, String failInfo) {
		super.onPayFailed(responseCode, failInfo);
		LoadingDialog2.getInstance().dismiss();
		// An empty response code only dismisses the loading sheet; any other code also shows the
		// error dialog.
		if (!responseCode.equals("")) {
			showPayError(responseCode, failInfo);
		}
	}

	@Override
	public boolean isBackIntercepted() {
		return !enabled;
	}
}

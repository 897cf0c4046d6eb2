/*
 * Runs a one-click payment confirmed by fingerprint, over a transparent layout. onCreate sets up
 * the requester and listener, reads the arguments and opens the fingerprint dialog at once. The
 * dialog is given the IFAA server response from pwdInfo. Success with non-empty tips stores them
 * as ifaaMessage, shows a loading dialog and calls requestPayment. Empty tips or a request for the
 * password open SingleClickPayEnteryActivity instead, and a failure exits with ABORT. onPayResult
 * dismisses the loading dialog, then shows either an error dialog or a back dialog that can't be
 * cancelled.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.singleclick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.SingleClickPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.base.SingleClickPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierSingleClickPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper2;

public class SingleClickFingerprintFragment extends SingleClickPayBaseFragment {
    /**
     * isBackIntercepted returns the opposite of this flag.
     */
    private boolean verifying = false;

    /**
     * 返回提示弹框
     *
     * @param message 提示内容
     */
    private void showFrontBackDialog(String message) {
        final Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
        CustomDialog2.setContent(bundle, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                // Mirrors the close action of the password page: in verify mode it reports give-up
                // or ABORT and finishes the host; otherwise the SDK exits with ABORT.
                if (payToVerify) {
                    if (isEbuy) {
                        SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
                    } else {
                        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, arguments);
                    }
                    getActivity().finish();
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            }
        });
        // Cancel is turned off, so the dialog can only be left through its button.
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * 错误提示
     *
     * @param code
     * @param message
     */
    private void showPayError(String code, String message) {
        CashierSingleClickPayErrorHandler cashierPayErrorHandler = new CashierSingleClickPayErrorHandler(baseActivity, cashierInfo);
        cashierPayErrorHandler.showErrorDialog(getFragmentManager(), ifaaMessage, code, message, preEbuy, payToVerify);
    }

    // 指纹验证
    private void startFingerprintVerify() {

        // pwdInfo must be set by the time onCreate reaches this call.
        PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(getActivity(), pwdInfo.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
            @Override
            public void onPasswordInput() {
                openPasswordEntry();
            }

            @Override
            public void onFail(int errorCode) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }

            @Override
            public void onSuccess(String tips) {
                // Empty tips send the user to password entry instead of paying.
                if (TextUtils.isEmpty(tips)) {
                    openPasswordEntry();
                } else {
                    ifaaMessage = tips;
                    // The loading dialog shown here is dismissed in onPayResult.
                    LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str), false, null);
                    requestPayment();
                }
            }
        });
    }

    private void openPasswordEntry() {
        Intent intent = new Intent(getActivity(), SingleClickPayEnteryActivity.class);
        // The extras carry the cashier data and flags under keys that the password flow reads,
        // such as "payToVerify" and "isEbuy".
        intent.putExtra("cashierBean", cashierInfo);
        intent.putExtra("isPreEbuy", preEbuy);
        intent.putExtra("payToVerify", payToVerify);
        intent.putExtra("isEbuy", isEbuy);
        startActivity(intent);
        // The host finishes only outside verify mode; in verify mode it stays beneath the new
        // activity.
        if (!payToVerify) {
            getActivity().finish();
        }
    }

    // 重写的方法
    @Override
    protected void onPayResult(String code, String message) {
        super.onPayResult(code, message);
        LoadingDialog2.getInstance().dismiss();
        // A non-empty code shows the error dialog; an empty one shows the back dialog with the
        // message.
        if (!code.equals("")) {
            showPayError(code, message);
        } else {
            showFrontBackDialog(message);
        }
    }
    @Override
    public boolean isBackIntercepted() {
        return !verifying;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payRequester = new FastPayNetHelper2<>();
        paymentListener = new PaymentResponseListener();
        readArguments(getArguments());
        // Verification starts in onCreate, before the view is created.
        startFingerprintVerify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // The transparent layout has no controls; the fingerprint dialog and the other dialogs
        // carry the interaction.
        View rootView = inflater.inflate(R.layout.paysdk2_fragment_transparent, null);
        interceptClicks(rootView);
        arguments = getArguments();
        payToVerify = arguments.getBoolean("payToVerify", false);
        isEbuy = arguments.getBoolean("isEbuy", false);

        return rootView;
    }
}

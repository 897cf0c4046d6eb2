/*
 * Shows the short-password sheet for the second-sign step and sends the typed password through the
 * parent SecondSignFragment. onCreate creates the keyboard controller and the SMS request objects,
 * so it must run before onCreateView builds the views. When the password field reports a complete
 * entry, the code checks the network, locks the UI, may transform the password, stores it with
 * setPassword and calls sendSignSms. A failure comes back through onSignFailed, which unlocks the
 * UI and shows an error dialog whose retry resets the keyboard. inputEnabled is shared by
 * lockInput, unlockInput and isBackIntercepted, so back is blocked while a request is pending.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.ui.sign.SecondSignFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class SecSignFragment extends SecondSignFragment {

    private View rootView;
    private SecurityPasswordEditText passwordEditText;
    private EditText inputEditText;

    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private SafeKeyboardController safeKeyboard;
    /**
     * Set to false by lockInput and to true by unlockInput; isBackIntercepted returns its
     * negation.
     */
    private boolean inputEnabled = true;

    /**
     * Builds a new error handler on each failure, and its retry callback resets keyboard input so
     * the user can type again.
     */
    private void showPayError(String errorCode, String errorMsg) {
        CashierNewPayErrorHandler errorHandler = new CashierNewPayErrorHandler(this, sheetActivity, cashierInfo);
        errorHandler.setPayMode(PayRequestCode.requestCode);
        errorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (SecSignFragment.this.safeKeyboard != null) {
                    safeKeyboard.resetInput();
                }
            }
        });
        errorHandler.showPayError(errorCode, errorMsg, null);
    }

    /**
     * Order matters: titleBar, passwordEditText and inputEditText must be looked up before
     * initKeyboard, which calls titleBar.setContent and binds the keyboard to inputEditText.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
        passwordEditText = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
        inputEditText = passwordEditText.getEditText();
        initKeyboard();
        setupListeners();
    }

    private void initKeyboard() {
        // In direct pay the left icon is a close icon because button 0 exits the SDK; otherwise it
        // is a back icon because button 0 pops the back stack.
        if (isDirectPay()) {
            titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        } else {
            titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);
        }
        safeKeyboard.bindEditText(inputEditText);
        safeKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        // Delete key presses are routed to passwordEditText.deleteLastDigit rather than edited in
        // the inner EditText.
        safeKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                passwordEditText.deleteLastDigit();
            }
        });
    }

    private void setupListeners() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int i) {
                // Index 0 clears any stored account id and then leaves, index 1 opens the
                // forget-password flow, and any other index is ignored.
                switch (i) {
                    case 0:
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        if (isDirectPay()) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        } else {
                            getFragmentManager().popBackStack();
                        }
                        break;
                    case 1:
                        onForgetPassword();
                        break;
                }
            }
        });

        passwordEditText.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String password) {
                // Without a network it only shows a toast and returns, leaving the input unlocked.
                if (FunctionUtils2.isNetworkAvailable() == false) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                    return;
                }

                // Locks before sending so title clicks and back are blocked and the loading view
                // shows until onSignFailed calls unlockInput.
                lockInput();

                // The password is transformed here only when isKeyboardDisabledBySetting is true:
                // an empty signAlgorithm selects hashToHex, and any other value selects
                // getEncryptedPassword. If the setting is false, the listener's string is passed
                // on unchanged.
                if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                    if ("".equals(PaySdkConfig.signAlgorithm)) {
                        password = FunctionUtils2.hashToHex(password);
                    } else {
                        password = FunctionUtils2.getEncryptedPassword(password);
                    }
                }

                // The second argument is "1" here, while SecSignPwdFragment passes "".
                setPassword(password, "1");

                sendSignSms();
            }
        });
    }

    /**
     * Clears the field first. If the SDK is started, it shows the loading dialog and runs
     * retrieve-by-mobile with the order ids, dismissing the dialog through the callback; otherwise
     * it runs verifyPayPwd.
     */
    private void onForgetPassword() {
        passwordEditText.clear();
        final RetrievePayPwdManager forgetPasswordData = new RetrievePayPwdManager();

        if (SNPay.getInstance().isSdkStarted()) {
            LoadingDialog2.getInstance().show(sheetActivity, null);
            forgetPasswordData.startRetrieveByMobilePwd(sheetActivity, cashierInfo.getOrderInfo().getPayOrderId(),
                    cashierInfo.getOrderInfo().getMerchantOrderIds(), new RetrievePayPwdNetDataHelper.LoadingDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    });
        } else {
            forgetPasswordData.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
                @Override
                public void onPwdResult(KernelConfig.CashierResult result) {
                    switch (result) {
                        case SUCCESS:
                            // Only SUCCESS is handled. Any activity that is not a
                            // NewPayEntryActivity is cast to DirectPayEnteryActivity.
                            if (sheetActivity instanceof NewPayEntryActivity) {
                                ((NewPayEntryActivity) sheetActivity).onPhonePwdOpened();
                            } else {
                                ((DirectPayEnteryActivity) sheetActivity).switchToSimplePassword();
                            }
                            break;
                    }
                }
            });
        }
    }


    /**
     * Puts the sheet into its idle state and empties the field, so every new attempt starts blank.
     * It is called from onCreateView and onSignFailed.
     */
    private void unlockInput() {
        inputEnabled = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
        if (passwordEditText != null) {
            passwordEditText.clear();
        }
    }

    private void lockInput() {
        titleBar.setClickEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        inputEnabled = false;
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.hideKeyboard();
        }
    }


    @Override
    public boolean isBackIntercepted() {
        // Returns true only while input is locked, so back cannot leave the sheet while the sign
        // request is pending.
        return inputEnabled == false;
    }

    @Override
    protected void onSignFailed(String errorCode, String errorMessage) {
        // The parent handles the failure first; then the UI is unlocked before the error dialog
        // appears on top.
        super.onSignFailed(errorCode, errorMessage);

        unlockInput();
        showPayError(errorCode, errorMessage);
    }

    // --------------------------------------------> lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are used later by sendSignSms in the parent, and safeKeyboard must exist
        // before initViews binds it.
        smsRequest = new CashierNetRequest<>();
        smsListener = new SignSmsListener();
        safeKeyboard = new SafeKeyboardController(sheetActivity);
        initData(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_simple_fragment, null);
        interceptClicks(rootView);
        showFingerprintTip(rootView);
        initViews();
        // Ensures the sheet starts with the loading view hidden, the title bar clickable and an
        // empty field.
        unlockInput();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (safeKeyboard != null) {
            safeKeyboard.hideKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // signEnabled acts as a one-shot flag: the first resume after it is set clears it and
        // resets the keyboard, and later resumes do nothing here.
        if (safeKeyboard != null && signEnabled) {
            signEnabled = false;
            safeKeyboard.resetInput();
        }
    }
}

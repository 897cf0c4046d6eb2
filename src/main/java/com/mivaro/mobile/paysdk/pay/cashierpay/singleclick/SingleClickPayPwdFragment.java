/*
 * Password-entry sheet for one-click payment. It wires a title bar, a digit field, a loading view
 * and a secure keyboard, and when the field reports a complete password it stores the value and
 * calls the base class's requestPayment. The base class's response listener later calls back into
 * onPayResult, which restores input and, for a non-empty code, opens an error dialog. The ready
 * flag is cleared by showLoading and set again by resetInputState, and while it is false back
 * presses are intercepted. onCreate must run before onCreateView, because the keyboard controller
 * is created there and initKeyboard binds it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.singleclick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.base.SingleClickPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.SingleClickPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierSingleClickPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper2;

public class SingleClickPayPwdFragment extends SingleClickPayBaseFragment {

    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private SecurityPasswordEditText passwordEditText;
    private EditText passwordInput;
    private View rootView;

    private SafeKeyboardController safeKeyboard;
    /**
     * False only between showLoading and the next resetInputState; isBackIntercepted returns its
     * inverse, so back is blocked while a payment request is pending.
     */
    private boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are required by the base class: requestPayment dispatches through payRequester and
        // hands results to paymentListener.
        payRequester = new FastPayNetHelper2<>();
        paymentListener = new PaymentResponseListener();
        // Created here so that initKeyboard, run later from onCreateView, can bind it to the
        // password field.
        safeKeyboard = new SafeKeyboardController(sheetActivity);
        // Fills cashierInfo, pwdInfo and preEbuy from the arguments, so the fragment must be
        // created with an arguments bundle.
        readArguments(getArguments());
    }

    @Override
    protected void onPayResult(String code, String message) {
        // The base listener passes an empty code for a null or errored response and after opening
        // the unfreeze dialog. Those calls only reset the input; a non-empty server response code
        // also opens the error dialog.
        super.onPayResult(code, message);
        // Input is restored first, so the field is empty and the keyboard is enabled again under
        // the error dialog.
        resetInputState();
        if (!code.equals("")) {
            showPayError(code, message);
        }
    }

    private void showPayError(String errorCode, String errorMessage) {
        CashierSingleClickPayErrorHandler errorHandler = new CashierSingleClickPayErrorHandler(sheetActivity, cashierInfo);
        errorHandler.setErrorHandlerListener(new CashierSingleClickPayErrorHandler.SingleClickPayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                // Retry only clears what was typed into the keyboard, so the user can enter the
                // password again in the same sheet.
                if (safeKeyboard != null) {
                    safeKeyboard.resetInput();
                }
            }

        });
        // ifaaMessage, preEbuy and payToVerify are passed through from the base class state along
        // with the server's code and message.
        errorHandler.showErrorDialog(getFragmentManager(), ifaaMessage, errorCode, errorMessage, preEbuy, payToVerify);
    }

    @Override
    public boolean isBackIntercepted() {
        return !ready;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment framework attaches the returned view.
        rootView = inflater.inflate(R.layout.sheet_pay_simple_fragment, null);

        interceptClicks(rootView);
        // Re-read here because payToVerify and isEbuy are taken only in this method, not in
        // readArguments.
        arguments = getArguments();
        payToVerify = arguments.getBoolean("payToVerify", false);
        isEbuy = arguments.getBoolean("isEbuy", false);
        // Sets the tip text according to whether an account id is stored.
        bindIfaaTip(rootView);
        initViews();
        // Starts idle: loading hidden, title bar clickable, keyboard enabled and field cleared.
        resetInputState();
        return rootView;
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
        passwordEditText = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
        // The keyboard writes into the inner EditText, not into the wrapper view.
        passwordInput = passwordEditText.getEditText();
        initKeyboard();
        bindListeners();
    }

    private void initKeyboard() {
        // 界面初始化，默认输入
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        // Deletes from the secure keyboard are forwarded to deleteLastDigit so the wrapper's digit
        // display stays in step with the input.
        safeKeyboard.bindEditText(passwordInput);
        safeKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        safeKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {

            @Override
            public void onDelete() {
                passwordEditText.deleteLastDigit();
            }
        });
    }

    private void bindListeners() {
        // 绑定事件
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int buttonId) {
                // Id 0 leaves the payment and id 1 runs verifyPassword; any other id does nothing.
                switch (buttonId) {
                    case 0:
                        // The stored account id is cleared before leaving; bindIfaaTip reads the
                        // same value.
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        // In verify mode the result is reported and the host activity is finished;
                        // otherwise the whole SDK exits with ABORT.
                        if (payToVerify) {
                            if (isEbuy) {
                                SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
                            } else {
                                KernelConfig.CashierResult result = KernelConfig.CashierResult.ABORT;
                                SNFastPayManager.getInstance().onPayFinished(result, arguments);
                            }
                            getActivity().finish();
                        } else {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                        break;
                    case 1:
                        verifyPassword();
                        break;
                }
            }
        });

        passwordEditText.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {

            @Override
            public void onPasswordComplete(String password) {
                // 输入完成
                if (!FunctionUtils2.isNetworkAvailable()) {
                    // Without a network the method returns before showLoading, so the typed
                    // password stays in the field and input stays enabled.
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                    return;
                }
                showLoading();
                // Only when the setting disables the keyboard is the raw password transformed
                // here: hashed to hex when signAlgorithm is MD5, encrypted otherwise.
                if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                    if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
                        password = FunctionUtils2.hashToHex(password);
                    } else {
                        password = FunctionUtils2.getEncryptedPassword(password);
                    }
                }
                // The "1" becomes simplePass; requestPayment sends both values only when
                // ifaaMessage is empty.
                setPwdCredentials(password, "1");
                requestPayment();
            }
        });
    }

    private void verifyPassword() {
        // The field is cleared before the separate verification flow starts, so no partial
        // password remains.
        passwordEditText.clear();
        RetrievePayPwdManager keyboardProgress = new RetrievePayPwdManager();
        keyboardProgress.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                // Only SUCCESS switches the host to the simple-password screen, which needs
                // sheetActivity to be a SingleClickPayEnteryActivity; any other result leaves the
                // sheet as it is.
                switch (result) {
                    case SUCCESS:
                        SingleClickPayEnteryActivity sheetPayActivity = (SingleClickPayEnteryActivity) sheetActivity;
                        sheetPayActivity.switchToSimplePassword();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reverses showLoading step by step; it is called from onCreateView and onPayResult, so it
     * null-checks the keyboard and the field.
     */
    private void resetInputState() {
        ready = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
        if (passwordEditText != null) {
            passwordEditText.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (safeKeyboard != null) {
            safeKeyboard.showKeyboard();
        }
    }

    /**
     * Disables the title bar and keyboard input and clears ready, so no title button, typed digit
     * or back press can interrupt the pending request.
     */
    private void showLoading() {
        titleBar.setClickEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        ready = false;
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.showKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shouldShowKeyboard starts true in the base class, so only the first resume resets the
        // keyboard input; later resumes skip it.
        if (safeKeyboard != null && shouldShowKeyboard) {
            shouldShowKeyboard = false;
            safeKeyboard.resetInput();
        }
    }

}

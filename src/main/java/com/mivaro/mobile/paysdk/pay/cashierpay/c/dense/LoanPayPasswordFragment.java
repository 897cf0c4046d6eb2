/*
 * Shows a bottom-sheet page for entering the pay password for a loan payment. onCreate builds the
 * secure keyboard controller, reads the cashier bean from the "cashierBean" argument and creates
 * the loan request and listener. onCreateView then wires the views to that keyboard and ends by
 * calling unlockInput. When the password box reports a complete password and the network is up,
 * the title bar and back key are locked and the password is posted to messageHandler2 after 200
 * ms. That handler shows loading, freezes the keyboard, derives payPwd and calls
 * requestLoanPayment. A failure comes back through onPayFailed, which unlocks the page and may
 * show an error dialog whose retry resets the keyboard.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.dense;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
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

/**
 * 贷款支付的密码输入页面
 */
public class LoanPayPasswordFragment extends PayHandlerFragment {
    private View rootView;
    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private SecurityPasswordEditText passwordEdit;
    private EditText editText;
    /**
     * False from password completion until unlockInput runs. While it is false,
     * isBackIntercepted returns true, so back is blocked during a payment.
     */
    private boolean inputIdle = true;
    /**
     * Created in onCreate, which runs before onCreateView, so initKeyboard can use it without a
     * null check.
     */
    private SafeKeyboardController keyboard; // 安全键盘实例（自定义）
    /**
     * Stays null when the fragment has no arguments; it is passed both to the error handler and to
     * setLoanCashierBean before each request.
     */
    private CashierLoanResponseInfoBean cashierBean2;

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
        passwordEdit = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
        // The inner EditText must be fetched before initKeyboard, because the keyboard binds to
        // it.
        editText = passwordEdit.getEditText();
        initKeyboard();
        setupListeners();
    }

    /**
     * 支付失败的错误处理
     *
     * @param code    错误码
     * @param message 错误信息
     */
    private void showPayError(String code, String message) {
        // A new error handler is built for every failure, so each one sees the current
        // cashierBean2.
        CashierNewPayErrorHandler cashierPayErrorHandler = new CashierNewPayErrorHandler(this, sheetActivity, cashierBean2);
        cashierPayErrorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboard != null) {
                    // Retry clears the keyboard input so the user can type the whole password
                    // again.
                    keyboard.resetInput();
                }
            }
        });
        cashierPayErrorHandler.showLoanPayError(code, message, ifaaMessage);
    }

    private void initKeyboard() {
        // The switch in setupListeners treats click index 0 as close and index 1 as forgot
        // password.
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        keyboard.bindEditText(editText);
        keyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        keyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                // Delete key presses go to the password box, which removes its last digit.
                passwordEdit.deleteLastDigit();
            }
        });
    }

    private void setupListeners() {
        // 标题栏事件
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int index) {
                switch (index) {
                    case 0: // 关闭按钮
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        break;
                    case 1: // 忘记密码按钮
                        onForgetPassword();
                        break;
                }
            }
        });

        // 输入状态的监听
        passwordEdit.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String password) {
                // When offline only a toast is shown, and nothing is locked, so the user can type
                // again.
                if (FunctionUtils2.isNetworkAvailable()) {
                    titleBar.setClickEnabled(false);
                    // Back is blocked from here until unlockInput runs after the payment result.
                    inputIdle = false;
                    // The message code 0 is not read by the handler; the password travels in
                    // msg.obj.
                    messageHandler2.sendMessageDelayed(messageHandler2.obtainMessage(0, password), 200);
                } else {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                }
            }
        });
    }

    // 忘记密码：找回支付密码
    private void onForgetPassword() {
        // Clears the typed digits before the retrieval flow starts.
        passwordEdit.clear();
        new RetrievePayPwdManager().verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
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

    // 收到支付结束时重置视图
    private void unlockInput() {
        // Also called at the end of onCreateView, so the page first shows idle, with loading
        // hidden and the keyboard enabled.
        inputIdle = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (keyboard != null) { // 安全键盘输入状态恢复
            keyboard.setInputEnabled(true);
        }
        if (passwordEdit != null) {
            passwordEdit.clear();
        }
    }

    @Override
    protected void onPayFailed(String code, String message) {
        super.onPayFailed(code, message);
        unlockInput();
        // code must be non-null; an empty code only resets the page, with no dialog.
        if (!code.equals("")) {
            showPayError(code, message);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        // True while a payment is pending, so back presses are swallowed.
        return !inputIdle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboard = new SafeKeyboardController(sheetActivity);
        if (getArguments() != null) {
            cashierBean2 = getArguments().getParcelable("cashierBean");
        }
        loanPaymentRequest = new PersonalLoanRequest<>();
        loanListener = new LoanPaymentListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // Inflated without a parent view; the fragment returns the view itself.
        rootView = inflater.inflate(R.layout.sheet_pay_simple_fragment, null);
        interceptClicks(rootView);
        updateIffaTip(rootView);
        initViews();
        unlockInput();
        return rootView;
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
        super.onResume();
        // cashierEnabled is used once: the first resume that finds it set clears it and resets the
        // keyboard input.
        if (keyboard != null && cashierEnabled) {
            cashierEnabled = false;
            keyboard.resetInput();
        }
    }

    /**
     * 支付密钥输入完成的处理
     */
    private Handler messageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading is shown and keyboard input is frozen before the request is sent;
            // unlockInput reverses both steps.
            loadingView.setVisibility(View.VISIBLE);
            if (keyboard != null) {// 安全键盘输入状态禁用
                keyboard.setInputEnabled(false);
                keyboard.showKeyboard();
            }
            // 按配置处理支付密码
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
                    payPwd = FunctionUtils2.hashToHex((String) msg.obj);
                } else {
                    payPwd = FunctionUtils2.getEncryptedPassword((String) msg.obj);
                }
            } else {
                payPwd = (String) msg.obj;
            }
            // The bean is set before requestLoanPayment so that the request uses it.
            setLoanCashierBean(cashierBean2);
            requestLoanPayment();
        }
    };
}

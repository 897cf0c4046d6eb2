/*
 * Shows the one-click pay password page, where the user types a password and taps a pay button.
 * onCreate sets up the payment requester, the response listener and the secure keyboard, then
 * reads the arguments. onCreateView reads payToVerify and isEbuy and builds the views. A text
 * watcher enables the button once six or more characters are typed. A tap while online locks the
 * page, stores the password with setPwdCredentials and calls requestPayment. onPayResult unlocks
 * the page and shows an error dialog for a non-empty code. Every onResume also unlocks the page,
 * which clears the text and hides the loading view shown during init.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.singleclick;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.SingleClickPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.base.SingleClickPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierSingleClickPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper2;

/**
 * 一键支付的密码输入页面
 */
public class SingleClickDensePasswordFragment extends SingleClickPayBaseFragment implements View.OnClickListener {
    private View rootView;
    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private DenseSecurityPasswordEditText passwordEdit;
    private EditText editText;
    private Button payButton;
    /**
     * Set to false by lockInput and to true by unlockInput; isBackIntercepted returns the
     * opposite.
     */
    private boolean inputEnabled = true;
    private SafeKeyboardController keyboard;
    /**
     * 错误提示
     *
     * @param code
     * @param message
     */
    private void showPayError(String code, String message) {
        CashierSingleClickPayErrorHandler cashierPayErrorHandler = new CashierSingleClickPayErrorHandler(sheetActivity, cashierInfo);
        cashierPayErrorHandler.setErrorHandlerListener(new CashierSingleClickPayErrorHandler.SingleClickPayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboard != null) {
                    keyboard.resetInput();
                }
            }
        });
        // preEbuy and payToVerify are passed on, so the dialog can react to the entry mode.
        cashierPayErrorHandler.showErrorDialog(getFragmentManager(), ifaaMessage, code, message, preEbuy, payToVerify);
    }

    /**
     * Views are looked up before initKeyboardAndListeners, which uses editText, payButton and
     * titleBar.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        passwordEdit = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
        editText = passwordEdit.getEditText();
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
        payButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        payButton.setOnClickListener(this);
        // The keyboard and listeners are set up before the title bar content, and both need the
        // views found above.
        initKeyboardAndListeners();
        initTitleBar();
    }

    private void initKeyboardAndListeners() {
        keyboard.bindEditText(editText);
        // Input is reset right after binding, so the page starts with an empty field.
        keyboard.resetInput();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs more than five characters: with 5 typed the button stays disabled, and
                // with 6 it is enabled. Clearing the text in unlockInput fires this watcher too
                // and disables the button again.
                if (s.toString().length() > 5) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
            }
        });
        // The layout must give the field a hint, or getHint returns null here; the whole hint is
        // then drawn at 14 dip.
        String info = editText.getHint().toString();
        SpannableString ss = new SpannableString(info);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(14, true);
        ss.setSpan(size, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(ss));

        // 标题栏事件
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {

            @Override
            public void onTitleBarClick(int index) {
                switch (index) {
                    case 0: // 关闭按钮
                        // Any stored account id is cleared before leaving.
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        // In verify mode, ebuy reports a give-up error and other flows report
                        // ABORT with the arguments; then only the host activity finishes. Outside
                        // verify mode the SDK exits with ABORT.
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
                        break;
                    case 1: // 忘记密码按钮
                        showPasswordDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 标题栏初始化并显示加载
    private void initTitleBar() {
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        // The loading view shown here is hidden by the unlockInput call in onResume.
        loadingView.setVisibility(View.VISIBLE);
    }

    // 禁止交互
    private void lockInput() {
        inputEnabled = false;
        // Clickability is removed but the enabled state is left alone, so the button keeps its
        // look while locked.
        payButton.setClickable(false);
        titleBar.setClickEnabled(false);
        editText.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (keyboard != null) {
            keyboard.setInputEnabled(false);
            // The keyboard is kept on screen while input is frozen.
            keyboard.showKeyboard();
        }
    }

    // 恢复交互
    private void unlockInput() {
        inputEnabled = true;
        payButton.setClickable(true);
        titleBar.setClickEnabled(true);
        editText.setEnabled(true);
        // Clearing the field triggers the text watcher, which disables the pay button until six
        // characters are typed again.
        keyboard.clearText(editText);
        loadingView.setVisibility(View.GONE);
        if (keyboard != null) {
            keyboard.setInputEnabled(true);
        }
    }

    /**
     * 忘记密码：找回支付密码
     */
    private void showPasswordDialog() {
        keyboard.clearText(editText);
        new RetrievePayPwdManager().verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        ((SingleClickPayEnteryActivity) sheetActivity).switchToSimplePassword();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onPayResult(String code, String message) {
        super.onPayResult(code, message);
        unlockInput();
        // An empty code only unlocks the page; code must be non-null.
        if (!code.equals("")) {
            showPayError(code, message);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return !inputEnabled;
    }

    // 支付按钮点击
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.sheet_pay_dense_btn) {
            // When offline a toast is shown and the page stays unlocked.
            if (!FunctionUtils2.isNetworkAvailable()) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                return;
            }
            lockInput();
            // The credentials are stored before requestPayment is started.
            setPwdCredentials(passwordEdit.getPasswordText(), "2");
            requestPayment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payRequester = new FastPayNetHelper2<>();
        paymentListener = new PaymentResponseListener();
        keyboard = new SafeKeyboardController(sheetActivity);
        // The arguments are read before any view exists.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        rootView = inflater.inflate(R.layout.sheet_pay_dense_fragment, null);
        interceptClicks(rootView);
        arguments = getArguments();
        // The arguments bundle must be non-null; a missing key reads as false.
        payToVerify = arguments.getBoolean("payToVerify", false);
        isEbuy = arguments.getBoolean("isEbuy", false);
        // 构造UI
        bindIfaaTip(rootView);
        initViews();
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
        // Each resume unlocks the page: controls are re-enabled, the text is cleared and loading
        // is hidden.
        unlockInput();
    }
}

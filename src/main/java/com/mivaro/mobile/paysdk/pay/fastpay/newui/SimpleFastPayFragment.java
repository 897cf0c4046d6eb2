/*
 * A payment sheet page where the pay password is typed digit by digit on the safe keyboard, and
 * payment starts as soon as the field reports a complete password. The completion listener locks
 * the title bar and back press, then posts the password to payHandler 200 ms later. The handler
 * shows the loader, turns off keyboard input, may hash or encrypt the text, and calls setPayPwd
 * and requestPay. onPayError reverses this through enableInput. onCreate must run before
 * onCreateView, because the views use the keyboard and the flag it creates.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.CashierFastPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPayHandlerFragment;

public class SimpleFastPayFragment extends FastPayHandlerFragment {
    private View rootView;
    private SheetPayTitleBar titleBar;
    private SecurityPasswordEditText securityEditText;
    private EditText editText;
    private SafeKeyboardController safeKeyboard;
    private SheetPayLoadingView loadingView;
    //是否可操作
    private boolean inputEnabled = true;
    //来自开通支付
    private boolean fromNewOpenPay = false;

    /**
     * Runs on the main looper after the completion listener's delayed message, and msg.obj carries
     * the password string from that listener.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView.setVisibility(View.VISIBLE);
            if (safeKeyboard != null) {
                safeKeyboard.setInputEnabled(false);
                safeKeyboard.showKeyboard();
            }
            String pwdText = (String) msg.obj;
            // The text is changed only when a setting disables the keyboard: with the MD5 sign
            // algorithm it goes through hashToHex, otherwise through getEncryptedPassword. In all
            // other cases it is passed on as received.
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
                    pwdText = FunctionUtils2.hashToHex((String) msg.obj);
                } else {
                    pwdText = FunctionUtils2.getEncryptedPassword((String) msg.obj);
                }
            }
            // The literal "1" is passed unchanged alongside the password.
            setPayPwd(pwdText, "1");
            SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());
            requestPay();
        }
    };

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
        securityEditText = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
        editText = securityEditText.getEditText();
        setupKeyboard();
        setupListeners();
    }

    private void showError(String errorCode, String errorMessage) {
        CashierFastPayErrorHandler handler = new CashierFastPayErrorHandler(this, rootActivity);
        handler.setPayErrorListener(new CashierFastPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (safeKeyboard != null) {
                    safeKeyboard.resetInput();
                }
            }
        });
        handler.handleErrorAction(errorCode, errorMessage, isEbuy, true);
    }

    /**
     * Besides binding the keyboard, it sets the title bar icon: back when opened from the open-pay
     * flow, close otherwise.
     */
    private void setupKeyboard() {
        if (fromNewOpenPay) {
            titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);
        } else {
            titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        }
        safeKeyboard.bindEditText(editText);
        safeKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        // The keyboard's delete key removes only the last digit from the password field.
        safeKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                securityEditText.deleteLastDigit();
            }
        });
    }

    private void setupListeners() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int id) {
                // Id 0 pops the back stack, id 1 starts password verification, and any other id is
                // ignored.
                switch (id) {
                    case 0:
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        openPasswordManager();
                        break;
                }
            }
        });
        // When offline it shows a toast and returns with nothing locked. Otherwise the back press
        // and title bar are locked at once, while the payment itself waits 200 ms in the handler.
        securityEditText.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String password) {
                if (!FunctionUtils2.isNetworkAvailable()) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                    return;
                }
                titleBar.setClickEnabled(false);
                inputEnabled = false;
                payHandler.sendMessageDelayed(payHandler.obtainMessage(0, password), 200);
            }
        });
    }

    /**
     * Null checks let it run safely whenever the keyboard or the field is absent. It also clears
     * the entered digits, so after an error the user starts from an empty field.
     */
    private void enableInput() {
        inputEnabled = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
        if (securityEditText != null) {
            securityEditText.clear();
        }
    }

    /**
     * Clears the digits before verifying. Only SUCCESS acts, and the host activity type picks
     * between a fragment switch request and a pending mark.
     */
    private void openPasswordManager() {
        securityEditText.clear();
        RetrievePayPwdManager manager = new RetrievePayPwdManager();
        manager.verifyPayPwd(rootActivity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        if (rootActivity instanceof FastPayOpenPaySheetActivity) {
                            ((FastPayOpenPaySheetActivity) rootActivity).requestFragmentSwitch();
                        } else {
                            ((FastPayNewActivity) rootActivity).setSwitchPending();
                        }
                        break;
                }

            }
        });
    }

    /**
     * The page unlocks first, and the error handler runs only for a non-empty code.
     */
    @Override
    protected void onPayError(String errorCode, String errorMessage) {
        super.onPayError(errorCode, errorMessage);
        enableInput();
        if (!errorCode.equals("")) {
            showError(errorCode, errorMessage);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        // True from the moment the password is complete until enableInput runs again.
        return !inputEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentRequest = new FastPayNetHelper<>();
        responseListener = new FastPayHandlerFragment.PayResultListener();
        //以下数据可以外部传入
        SingleClickPayNewLeadInfo leadInfo = getArguments().getParcelable("singleClickPayLeadInfo");
        fromNewOpenPay = getArguments().getBoolean("isFromNewOpenPay", false);

        // Both flags default to false when the arguments do not contain them.
        isEbuy = getArguments().getBoolean("isEbuy", false);
        payToVerify = getArguments().getBoolean("payToVerify", false);
        singleClickPaySerialNo = leadInfo.getSingleClickPaySerialNo();
        // Created here so it exists before onCreateView calls setupKeyboard.
        safeKeyboard = new SafeKeyboardController(rootActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_fastpay_simple_fragment, null);
        interceptClicks(rootView);
        clearTipText(rootView);
        initViews();
        // Unlocking happens when the view is created, not on every resume, so this page is not
        // cleared each time it comes back.
        enableInput();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (safeKeyboard != null) {
            safeKeyboard.showKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited keyboardPending flag is cleared before the reset, so one request triggers
        // only one reset.
        if (safeKeyboard != null && keyboardPending) {
            keyboardPending = false;
            safeKeyboard.resetInput();
        }
    }


}

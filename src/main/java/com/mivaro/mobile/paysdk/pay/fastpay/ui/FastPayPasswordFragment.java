/*
 * Password entry screen for fast pay. A safe keyboard pops over a SecurityPasswordEditText. When
 * the password is complete and the network is up, the title bar locks, inputIdle clears and a
 * message is posted 200 ms later to pwdHandler. pwdHandler encrypts the password, stores it with
 * type "1" and calls requestPay. SmsRouteListener, installed in onCreate, handles the answer.
 * Errors come back through onPayError, which resets input and may open a retry dialog that reshows
 * the keyboard.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.CashierFastPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;

/**
 * Fragment for entering the payment password when verification is not needed.
 */
public class FastPayPasswordFragment extends FastPayHandlerFragment {
    private View rootView;
    /**
     * False from password completion until the next resetInput; while false, back presses are
     * intercepted.
     */
    private boolean inputIdle = true;
    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private EditText passwordInput;
    private SecurityPasswordEditText passwordEditText;
    private NewPaySafeKeyboardPopWindow keyboardPopWindow;
    /**
     * Bound to the looper of the thread that constructs the fragment; msg.obj carries the entered
     * password.
     */
    private Handler pwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView.setVisibility(View.VISIBLE);
            if (keyboardPopWindow != null) {
                // Auto-show is turned off here and turned back on in resetInput after an error.
                keyboardPopWindow.setAutoShow(false);
                keyboardPopWindow.dismiss();
            }
            String encryptedPwd = "";
            // PaySdkConfig.signAlgorithm picks the MD5 digest; any other value uses the other
            // encryption helper.
            if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
                encryptedPwd = com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.md5((String) msg.obj);
            } else {
                encryptedPwd = FunctionUtils2.getEncryptedPassword((String) msg.obj);
            }
            setPayPwd(encryptedPwd, "1");
            requestPay();
        }
    };

    /**
     * keyboardPopWindow already exists from onCreate, and passwordInput must be read before
     * setupTitleAndKeyboard attaches it.
     */
    private void initViews() {
        titleBar = findView(rootView, R.id.sheet_pay_simple_titlebar);
        passwordEditText = findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = findView(rootView, R.id.sheet_pay_simple_loading);
        passwordInput = passwordEditText.getEditText();
        setupTitleAndKeyboard();
        setupListeners();
    }

    /**
     * 处理错误
     */
    private void handleError(String errorCode, String errorMessage) {
        // A new error handler is built for each error; its retry only reopens the keyboard,
        // because resetInput has already cleared the digits.
        CashierFastPayErrorHandler errorDialog = new CashierFastPayErrorHandler(this, rootActivity);
        errorDialog.setPayErrorListener(new CashierFastPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboardPopWindow != null) {
                    keyboardPopWindow.show();
                }
            }
        });
        errorDialog.handleError(errorCode, errorMessage);
    }

    private void setupTitleAndKeyboard() {
        titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        // The keyboard types into the inner EditText, while delete is routed to the password
        // view's deleteLastDigit.
        keyboardPopWindow.attachEditText(passwordInput);
        keyboardPopWindow.setKeyboardType(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        keyboardPopWindow.setOnDeleteClickedListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                passwordEditText.deleteLastDigit();
            }
        });
    }

    private void setupListeners() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int tag) {
                // Tag 0 pops this screen and tag 1 opens the forgot-password flow.
                switch (tag) {
                    case 0:
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        onForgetPwd();
                    default:
                        break;
                }
            }
        });
        passwordEditText.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String pwd) {
                // Without a network only a toast shows; the state stays idle and nothing is sent.
                if (FunctionUtils2.isNetworkAvailable()) {
                    titleBar.setClickEnabled(false);
                    inputIdle = false;
                    pwdHandler.sendMessageDelayed(pwdHandler.obtainMessage(0, pwd), 200);
                } else {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                }
            }
        });
    }

    /**
     * Restores the idle state; runs on view creation and after every pay error.
     */
    private void resetInput() {
        inputIdle = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (keyboardPopWindow != null) {
            keyboardPopWindow.setAutoShow(true);
        }
        if (passwordEditText != null) {
            passwordEditText.clear();
        }
    }

    /**
     * On SUCCESS the host must be a FastPayActivity for this cast, and it is marked to switch;
     * other results are ignored.
     */
    private void onForgetPwd() {
        passwordEditText.clear();
        //跳转忘记密码
        RetrievePayPwdManager retrievePayPwdManager = new RetrievePayPwdManager();
        retrievePayPwdManager.verifyPayPwd(rootActivity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        ((FastPayActivity) rootActivity).markPendingSwitch();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onPayError(String errorCode, String errorMessage) {
        super.onPayError(errorCode, errorMessage);
        resetInput();
        if (!errorCode.equals("")) {
            handleError(errorCode, errorMessage);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return !inputIdle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already set rootActivity, which the keyboard window needs; the serial comes
        // from the host's intent extras.
        paymentRequest = new FastPayNetHelper<>();
        responseListener = new SmsRouteListener();
        singleClickPaySerialNo = getActivity().getIntent().getStringExtra("singleClickPaySerialNo");
        keyboardPopWindow = new NewPaySafeKeyboardPopWindow(rootActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_fastpay_simple_fragment, null);
        interceptClicks(rootView);
        clearTipText(rootView);
        // Views are bound before resetInput touches the loading view and the title bar.
        initViews();
        resetInput();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard window is dismissed while paused.
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because keyboardPending clears here, the keyboard pops up automatically only on the
        // first resume.
        if (keyboardPopWindow != null && keyboardPending) {
            keyboardPending = false;
            keyboardPopWindow.show();
        }
    }


}

/*
 * Shows a PIN entry sheet for opening single-click payment and sends the open request once a full
 * PIN is typed. The secure edit view reports the finished PIN, and the fragment then checks the
 * network, locks the screen, converts the PIN if the keyboard is off by setting, stores it with
 * setPayCredentials and calls the inherited requestOpenSc. Server errors come back through
 * onServerError, which unlocks the screen and passes non-empty codes to
 * CashierAssistScpErrorHandler. The idle flag, set by lockInput and unlockInput, is what
 * isProcessing reports. onCreate must build the keyboard controller before onCreateView, because
 * initViews uses it with no null check.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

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
import com.mivaro.mobile.paysdk.pay.assist.singleclick.CashierAssistScpErrorHandler;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.PayAssistScpEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.SingleClickAssistHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

/**
 * Simple mode fragment for SCP opening.
 * Shows a lightweight PIN-entry screen.
 */
public class OpenScSimpleFragment extends OpenScHandlerFragment {

    private View fragmentView;
    private SheetPayTitleBar titleBar;
    private SecurityPasswordEditText passwordInput;
    private SheetPayLoadingView loadingView;
    private EditText editText;
    /**
     * Built in onCreate, which runs before onCreateView, so initTitleAndKeyboard can use it
     * directly.
     */
    private SafeKeyboardController keyboardController;
    /**
     * True while no open request is pending. lockInput clears it and unlockInput sets it.
     */
    private boolean idle = true;

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(fragmentView, R.id.sheet_pay_simple_titlebar);
        passwordInput = (SecurityPasswordEditText) findView(fragmentView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(fragmentView, R.id.sheet_pay_simple_loading);
        // The safe keyboard is bound to the inner EditText, not to the SecurityPasswordEditText
        // wrapper.
        editText = passwordInput.getEditText();

        initTitleAndKeyboard();
        bindListeners();
    }

    private void initTitleAndKeyboard() {
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);
        keyboardController.bindEditText(editText);
        keyboardController.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        // The wrapper holds the typed digits, so the keyboard's delete key has to remove the last
        // one through it.
        keyboardController.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                passwordInput.deleteLastDigit();
            }
        });
    }

    private void bindListeners() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int position) {
                // Position 0 leaves the screen and position 1 starts password retrieval. Any other
                // position is ignored.
                switch (position) {
                    case 0:
                        // A stored account id is cleared before popping the back stack.
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        retrieveByPayPwd();
                        break;
                }
            }
        });

        passwordInput.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String pin) {
                // With no network the method returns before lockInput, so the screen stays usable
                // and the typed digits are kept.
                if (!FunctionUtils2.isNetworkAvailable()) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                    return;
                }
                lockInput();
                String payPwd = pin;
                // The PIN is changed only when the keyboard is disabled by setting: with the MD5
                // sign algorithm it becomes a hex hash, otherwise it is encrypted. In any other
                // case it is sent as received.
                if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                    if ("MD5".equals(PaySdkConfig.signAlgorithm)) {
                        payPwd = FunctionUtils2.hashToHex(pin);
                    } else {
                        payPwd = FunctionUtils2.getEncryptedPassword(pin);
                    }
                }
                // The credentials must be set before requestOpenSc, because the inherited request
                // reads them.
                setPayCredentials(payPwd, "1");
                requestOpenSc();
            }
        });
    }

    /**
     * The keyboard stays shown but takes no input, and the loading view covers the screen until
     * unlockInput runs.
     */
    private void lockInput() {
        titleBar.setClickEnabled(false);
        idle = false;
        loadingView.setVisibility(View.VISIBLE);
        if (keyboardController != null) {
            keyboardController.setInputEnabled(false);
            keyboardController.showKeyboard();
        }
    }

    /**
     * Reverses lockInput and also clears the digits, so each new attempt starts from an empty PIN.
     */
    private void unlockInput() {
        idle = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (keyboardController != null) {
            keyboardController.setInputEnabled(true);
        }
        if (passwordInput != null) {
            passwordInput.clear();
        }
    }

    private void retrieveByPayPwd() {
        // The partial PIN is cleared before the retrieval flow starts.
        passwordInput.clear();
        RetrievePayPwdManager retrieveManager = new RetrievePayPwdManager();
        retrieveManager.verifyPayPwd(activity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        ((PayAssistScpEnterActivity) activity).requestFragmentSwitch();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handleServerError(String code, String message) {
        // onRetry only resets keyboard input. The rest of the handling belongs to the handler.
        CashierAssistScpErrorHandler errorHandler = new CashierAssistScpErrorHandler(this, activity);
        errorHandler.setAuthErrorHandler(new CashierAssistScpErrorHandler.AuthErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboardController != null) {
                    keyboardController.resetInput();
                }
            }
        });
        errorHandler.handleError(code, message, ifaaMessage);
    }

    @Override
    protected void onServerError(String code, String message) {
        super.onServerError(code, message);
        unlockInput();
        // An empty code only unlocks the screen and shows no error handling.
        if (!code.equals("")) {
            handleServerError(code, message);
        }
    }

    @Override
    public boolean isProcessing() {
        return !idle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited request sender and result listener must be set here, before any PIN can be
        // submitted.
        netRequest = new SingleClickAssistHelper<>();
        responseListener = new OpenResultListener();
        keyboardController = new SafeKeyboardController(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.paysdk_opensc_simple_fragment, null);
        interceptClicks(fragmentView);
        showFingerprintTip(fragmentView);
        initViews();
        // Puts the fresh view in the idle state: loading hidden, title bar and keyboard enabled.
        unlockInput();
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (keyboardController != null) {
            keyboardController.showKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited active flag triggers one keyboard reset on resume and is cleared so the
        // reset does not repeat.
        if (keyboardController != null && active) {
            active = false;
            keyboardController.resetInput();
        }
    }

}

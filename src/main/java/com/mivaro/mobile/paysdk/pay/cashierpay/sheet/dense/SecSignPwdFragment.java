/*
 * Shows the full-password sheet for the second-sign step, where the password is typed into
 * DenseSecurityPasswordEditText and sent with a confirm button. A TextWatcher enables the button
 * only once the text is long enough. A click checks the network, locks the UI, reads the password,
 * stores it with setPassword and calls sendSignSms in the parent SecondSignFragment. onSignFailed
 * unlocks the UI and shows the error dialog. onResume always calls unlockInput, which also hides
 * the loading view that updateTitleBar leaves visible. inputEnabled links lockInput and
 * unlockInput to isBackIntercepted.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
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

public class SecSignPwdFragment extends SecondSignFragment implements View.OnClickListener {

    private View rootView;
    private DenseSecurityPasswordEditText passwordEditText;
    private EditText inputEditText;

    private Button confirmButton;
    private SheetPayTitleBar titleBar;
    private SheetPayLoadingView loadingView;
    private SafeKeyboardController safeKeyboard;
    /**
     * Set to false by lockInput and to true by unlockInput; isBackIntercepted returns its
     * negation.
     */
    private boolean inputEnabled = true;

    /**
     * Builds a new error handler on each failure, and its retry callback resets keyboard input.
     */
    private void showPayError(String errorCode, String errorMsg) {
        CashierNewPayErrorHandler errorHandler = new CashierNewPayErrorHandler(this, sheetActivity, cashierInfo);
        errorHandler.setPayMode(PayRequestCode.requestCode);
        errorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (SecSignPwdFragment.this.safeKeyboard != null) {
                    safeKeyboard.resetInput();
                }
            }
        });
        errorHandler.showPayError(errorCode, errorMsg, null);
    }

    /**
     * titleBar, loadingView and confirmButton must be found before initKeyboardAndListeners and
     * updateTitleBar, which use them.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        passwordEditText = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
        inputEditText = passwordEditText.getEditText();
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
        confirmButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        confirmButton.setOnClickListener(this);
        initKeyboardAndListeners();
        updateTitleBar();
    }

    private void initKeyboardAndListeners() {
        safeKeyboard.bindEditText(inputEditText);
        // Resets input right after binding, so the keyboard starts from an empty state.
        safeKeyboard.resetInput();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only at six or more characters: "12345" leaves it
                // disabled, while "123456" enables it.
                if (editable.toString().length() > 5) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // Rewraps the layout's hint with a 14dp absolute size span, so only the hint text is
        // resized.
        SpannableString hintS = new SpannableString(inputEditText.getHint().toString());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        hintS.setSpan(ass, 0, hintS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString hint = new SpannableString(hintS);
        inputEditText.setHint(hint);


        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int idx) {
                // Index 0 clears any stored account id and exits or pops the back stack, index 1
                // opens the forget-password flow, and any other index is ignored.
                switch (idx) {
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
    }

    /**
     * Clears the text through the keyboard controller. With the SDK started, it runs
     * retrieve-by-pay-password rather than the mobile variant used by the short-password sheet.
     */
    private void onForgetPassword() {
        safeKeyboard.clearText(inputEditText);
        final RetrievePayPwdManager retrievePayPwdManager = new RetrievePayPwdManager();

        if (SNPay.getInstance().isSdkStarted()) {
            LoadingDialog2.getInstance().show(sheetActivity, null);
            retrievePayPwdManager.startRetrieveByPayPwd(sheetActivity, cashierInfo.getOrderInfo().getPayOrderId(),
                    cashierInfo.getOrderInfo().getMerchantOrderIds(), new RetrievePayPwdNetDataHelper.LoadingDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    });
        } else {
            retrievePayPwdManager.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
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

    private void updateTitleBar() {
        // In direct pay the left icon is a close icon because button 0 exits the SDK; otherwise it
        // is a back icon because button 0 pops the back stack.
        if (isDirectPay()) {
            titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        } else {
            titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);
        }
        // Leaves the loading view visible after creation; it is hidden when onResume calls
        // unlockInput.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Disables every input path (button, title bar, edit text and keyboard) and hides the
     * keyboard, so nothing can change while the request runs.
     */
    private void lockInput() {
        inputEnabled = false;
        confirmButton.setClickable(false);
        titleBar.setClickEnabled(false);
        inputEditText.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.hideKeyboard();
        }
    }

    /**
     * Reverses lockInput and also clears the typed text, so the user must retype after a failure
     * or on return.
     */
    private void unlockInput() {
        inputEnabled = true;
        confirmButton.setClickable(true);
        titleBar.setClickEnabled(true);
        inputEditText.setEnabled(true);
        safeKeyboard.clearText(inputEditText);
        loadingView.setVisibility(View.GONE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return inputEnabled == false;
    }

    @Override
    protected void onSignFailed(String errorCode, String errorMessage) {
        super.onSignFailed(errorCode, errorMessage);
        unlockInput();
        showPayError(errorCode, errorMessage);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is handled.
        if (view.getId() == R.id.sheet_pay_dense_btn) {
            if (FunctionUtils2.isNetworkAvailable() == false) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                return;
            }
            // Locks before reading the password and sending, so a second click cannot start
            // another request.
            lockInput();
            // The text is passed to setPassword unchanged with an empty second argument, unlike
            // the short-password sheet, which may hash or encrypt it first.
            String password = passwordEditText.getPasswordText();
            setPassword(password, "");

            sendSignSms();
        }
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
        rootView = inflater.inflate(R.layout.sheet_pay_dense_fragment, null);
        interceptClicks(rootView);
        showFingerprintTip(rootView);
        // Input is not unlocked here; the following onResume does that.
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (safeKeyboard != null) {
            // Hides the secure keyboard when the fragment leaves the foreground.
            safeKeyboard.hideKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume unlocks the UI and empties the field, for example after returning from the
        // forget-password flow.
        unlockInput();
    }
}

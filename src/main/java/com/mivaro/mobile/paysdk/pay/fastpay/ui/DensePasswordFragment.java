/*
 * Shows a password page where the user types the payment password with a secure pop-up keyboard.
 * The submit button is enabled only once the password is long enough. Submitting locks the page,
 * passes the password on and calls requestPay. On a payment error the page is unlocked again and,
 * for a non-empty response code, an error dialog is shown. The title bar's second action starts a
 * separate password check. When that check succeeds it asks FastPayActivity to swap this page for
 * FastPayPasswordFragment on its next resume.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.CashierFastPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;

/**
 * 带密码键盘的密码校验
 *
 */

public class DensePasswordFragment extends FastPayHandlerFragment implements
        View.OnClickListener {
    private View rootView;

    /**
     * False from lockInput until resetInputState runs, which covers the time a payment request is
     * in flight; isBackIntercepted reads it to block back navigation during that time.
     */
    private boolean inputEnabled = true;
    private SheetPayTitleBar titleBar;

    private EditText passwordInput;
    private SheetPayLoadingView loadingView;
    private NewPaySafeKeyboardPopWindow keyboardPopWindow;
    private Button submitButton;

    /**
     * The views must be looked up before bindInputListeners and setupTitleBar run, because both
     * use titleBar, passwordInput and submitButton right away.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView,R.id.sheet_pay_dense_titlebar);
        passwordInput = (EditText) findView(rootView,R.id.sheet_pay_dense_edit);
        loadingView = (SheetPayLoadingView) findView(rootView,R.id.sheet_pay_dense_loading);
        submitButton = (Button) findView(rootView,R.id.sheet_pay_dense_btn);
        submitButton.setOnClickListener(this);
        bindInputListeners();
        setupTitleBar();
    }

    /**
     * On retry the error handler brings the secure keyboard back, so the user can type the
     * password again without tapping the field.
     */
    private void showPayError(final String responseCode, String message) {
        CashierFastPayErrorHandler errorHandler =
                new CashierFastPayErrorHandler(this, rootActivity);
        errorHandler.setPayErrorListener(new CashierFastPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboardPopWindow != null) {
                    keyboardPopWindow.show();
                }
            }
        });
        errorHandler.handleErrorAction(responseCode, message, isEbuy, true);
    }

    private void bindInputListeners() {

        // keyboardPopWindow is built in onCreate, so onCreate must run before onCreateView reaches
        // this line; the keyboard pops up as soon as the view is built.
        keyboardPopWindow.attachEditText(passwordInput);
        keyboardPopWindow.show();

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only for more than five characters, so "12345" leaves it
                // disabled and "123456" enables it; deleting a character below six disables it
                // again.
                if (s.toString().length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // 设置默认的提示词大小
        String hint = passwordInput.getHint().toString();
        // Assumes the layout gives the input a hint, since getHint().toString() would throw on a
        // null hint; the span sets the whole hint to 14 dip.
        SpannableString text = new SpannableString(hint);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        text.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(new SpannableString(text));

        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int index) {
                // Index 0 leaves this page by popping the back stack; index 1 runs
                // startPasswordVerify; any other index is ignored.
                switch (index) {
                    case 0:
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        startPasswordVerify();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_close,
                R.string.paysdk_forget_pwd);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears whatever was typed, then runs the password check; only a SUCCESS result acts, and any
     * other result leaves this page as it is.
     */
    private void startPasswordVerify() {
        passwordInput.setText("");
        RetrievePayPwdManager retrievePayPwdManager = new RetrievePayPwdManager();
        retrievePayPwdManager.verifyPayPwd(rootActivity,
                new PayPwdSdkHelper.SNPayPwdListener() {
                    @Override
                    public void onPwdResult(KernelConfig.CashierResult result) {
                        switch (result) {
                            // The cast requires rootActivity to be a FastPayActivity; the flag is
                            // acted on in that activity's onResume, once control returns to it.
                            case SUCCESS:
                                ((FastPayActivity) rootActivity).markPendingSwitch();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Undoes everything lockInput did and also clears the text and hides the loading view that
     * setupTitleBar made visible; onResume and onPayError both call it.
     */
    private void resetInputState() {
        inputEnabled = true;
        submitButton.setClickable(true);
        titleBar.setClickEnabled(true);
        passwordInput.setEnabled(true);
        passwordInput.setText("");
        loadingView.setVisibility(View.GONE);
        if (keyboardPopWindow != null) {
            keyboardPopWindow.setAutoShow(true);
        }
    }

    /**
     * Disables every control and hides the keyboard while the request runs; turning off auto-show
     * keeps the keyboard from coming back on its own until resetInputState.
     */
    private void lockInput() {
        inputEnabled = false;
        submitButton.setClickable(false);
        titleBar.setClickEnabled(false);
        passwordInput.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (keyboardPopWindow != null) {
            keyboardPopWindow.setAutoShow(false);
            keyboardPopWindow.dismiss();
        }
    }

    @Override
    protected void onPayError(String responseCode, String errorMsg) {
        super.onPayError(responseCode, errorMsg);
        resetInputState();
        // A non-null response code is required here. An empty code only unlocks the page with no
        // dialog, and any other code goes to showPayError.
        if (!responseCode.equals("")) {
            showPayError(responseCode, errorMsg);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return !inputEnabled;
    }

    @Override
    public void onClick(View view) {
        // With no network a toast is shown and the page is never locked, so the user can try again
        // at once.
        if (!FunctionUtils2.isNetworkAvailable()) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
            return;
        }
        // The page is locked before the request starts, so a second tap or a back press cannot act
        // while it runs.
        lockInput();
        setPayPwd(passwordInput.getText().toString().trim(), "2");
        requestPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepares the request helper, the response listener and the serial number from the
        // activity intent before any view exists.
        paymentRequest = new FastPayNetHelper<>();

        responseListener = new SmsRouteListener();

        singleClickPaySerialNo =
                getActivity().getIntent().getStringExtra("singleClickPaySerialNo");

        keyboardPopWindow = new NewPaySafeKeyboardPopWindow(rootActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_fastpay_dense_old_fragment, null);
        interceptClicks(rootView);
        clearTipText(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the pop-up keyboard from staying on screen while the page is not
        // in front.
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page leaves it unlocked and empty, with the loading view hidden,
        // whatever state it was left in.
        resetInputState();
    }

}

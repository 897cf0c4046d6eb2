/*
 * Collects a full password in a dense input field and sends it to open single-click payment, using
 * the request flow inherited from OpenScHandlerFragment. onCreate builds the network helper, the
 * response listener and the secure keyboard. onCreateView then binds the views, the keyboard and
 * the title bar, and that step needs the keyboard to exist already. A button click locks the
 * inputs, stores the password as credentials and sends the request; a server error unlocks the
 * inputs and may open the error handler. The ready flag, switched by enableInputs and
 * disableInputs, drives isProcessing and so decides whether back is intercepted.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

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

import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.CashierAssistScpErrorHandler;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.PayAssistScpEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.SingleClickAssistHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class DensePwdOpenFragment extends OpenScHandlerFragment implements View.OnClickListener {
    private View rootView;
    private SheetPayTitleBar titleBar;
    private EditText pwdEdit;
    private DenseSecurityPasswordEditText densePwdEdit;
    private Button submitBtn;
    private SheetPayLoadingView loadingView;
    private SafeKeyboardController keyboard;
    /**
     * True while the inputs accept interaction. isProcessing returns its negation, so back is
     * intercepted only between disableInputs and the next enableInputs.
     */
    private boolean ready = true;

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        densePwdEdit = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
        // The keyboard binds to this raw EditText inside the dense widget, and the text watcher
        // observes it.
        pwdEdit = densePwdEdit.getEditText();
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
        submitBtn = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        submitBtn.setText(R.string.paysdk_assist_opensc_tip);
        submitBtn.setOnClickListener(this);
        // setupViews uses keyboard, so onCreate must already have created it.
        setupViews();
        initTitleBar();
    }

    private void setupViews() {

        // The field is bound before the reset so that the reset applies to it.
        keyboard.bindEditText(pwdEdit);
        keyboard.resetInput();

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only at six or more characters: five typed gives length 5
                // and it stays disabled, and the sixth character enables it.
                if (s.toString().length() > 5) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            }
        });

        // Rebuilds the layout hint with a 14 dip size over its whole length, which leaves the
        // typed text size unchanged. getHint must be non-null here, or toString throws.
        String hint = pwdEdit.getHint().toString();
        SpannableString spannableString = new SpannableString(hint);
        AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString newHint = new SpannableString(spannableString);
        pwdEdit.setHint(newHint);

        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int which) {
                // Index 0 pops this fragment from the back stack, index 1 starts the separate
                // password verification flow, and any other index does nothing.
                switch (which) {
                    case 0:
                        FragmentManager manager = getFragmentManager();
                        manager.popBackStack();
                        break;

                    case 1:
                        verifyPassword();
                        break;

                    default:
                        break;
                }
            }
        });
    }


    private void showAuthError(String errorCode, String errorMsg) {
        // A new handler is built for each error. Its onRetry clears the keyboard input so the user
        // types the password again.
        CashierAssistScpErrorHandler errorHandler = new CashierAssistScpErrorHandler(this, activity);
        errorHandler.setAuthErrorHandler(new CashierAssistScpErrorHandler.AuthErrorHandlerInterface() {
            @Override
            public void onRetry() {
                if (keyboard != null) {
                    keyboard.resetInput();
                }
            }
        });
        // This class never assigns ifaaMessage, so it is null here.
        errorHandler.handleError(errorCode, errorMsg, ifaaMessage);
    }


    private void initTitleBar() {
        titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        loadingView.setVisibility(View.VISIBLE);
    }


    private void verifyPassword() {
        // Clears the typed text before handing control to the external verification.
        keyboard.clearText(pwdEdit);
        RetrievePayPwdManager manager = new RetrievePayPwdManager();
        manager.verifyPayPwd(activity, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    // Only SUCCESS asks the hosting activity to switch fragments, and that
                    // activity must be a PayAssistScpEnterActivity for this cast to work. Every
                    // other result leaves this screen as it is.
                    case SUCCESS:
                        ((PayAssistScpEnterActivity) activity).requestFragmentSwitch();
                        break;

                    default:
                        break;

                }
            }
        });
    }


    private void enableInputs() {
        // Restores interaction after a request or on resume, and clears any text typed earlier.
        ready = true;
        submitBtn.setClickable(true);
        titleBar.setClickEnabled(true);
        pwdEdit.setEnabled(true);
        keyboard.clearText(pwdEdit);
        loadingView.setVisibility(View.GONE);
        if (keyboard != null) {
            keyboard.setInputEnabled(true);
        }
    }


    private void disableInputs() {
        // Locks every input while the open request runs, so a second click cannot send a duplicate
        // request.
        ready = false;
        submitBtn.setClickable(false);
        titleBar.setClickEnabled(false);
        pwdEdit.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (keyboard != null) {
            keyboard.setInputEnabled(false);
            keyboard.showKeyboard();
        }
    }


    @Override
    protected void onServerError(String errorCode, String errorMessage) {
        // Inputs are unlocked before the error is shown so the user can retry at once. A null
        // response arrives here with an empty code, so it only unlocks the inputs.
        super.onServerError(errorCode, errorMessage);
        enableInputs();
        if (!errorCode.equals("")) {
            showAuthError(errorCode, errorMessage);
        }
    }


    @Override
    public boolean isProcessing() {
        return !ready;
    }


    @Override
    public void onClick(View v) {
        // With no network, nothing is locked or sent; only a toast appears.
        if (!FunctionUtils2.isNetworkAvailable()) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
            return;
        }
        disableInputs();
        // The credentials must be stored before requestOpenSc, which reads payPwd and pwdType
        // because ifaaMessage is empty in this class.
        setPayCredentials(densePwdEdit.getPasswordText(), "2");
        requestOpenSc();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects must exist before requestOpenSc is called. The activity that the keyboard
        // needs is set earlier, in onAttach.
        netRequest = new SingleClickAssistHelper<>();
        responseListener = new OpenResultListener();

        keyboard = new SafeKeyboardController(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_opensc_dense_fragment, null);
        interceptClicks(rootView);
        showFingerprintTip(rootView);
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
        // Runs on every resume, so coming back from another screen clears the field and unlocks
        // the inputs.
        enableInputs();
    }
}

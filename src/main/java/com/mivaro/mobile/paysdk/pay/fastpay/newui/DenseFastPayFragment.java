/*
 * A payment sheet page where the user types the pay password in a dense text field and confirms it
 * with a button. onCreate reads the lead info and open-pay flag from the arguments, sets up the
 * inherited request objects and creates the safe keyboard. onCreateView then builds the views, and
 * both setupEditor and updateTitleBar rely on that keyboard and flag already being set. A confirm
 * tap locks the page, sends the password through the inherited setPayPwd and requestPay, and
 * onPayError unlocks it again. The inputEnabled flag is shared by the lock methods and
 * isBackIntercepted.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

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
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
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

/**
 * It acts as its own click listener, and initViews registers it only on the confirm button, so
 * onClick always means a confirm tap.
 */
public class DenseFastPayFragment extends FastPayHandlerFragment implements View.OnClickListener {

    private View rootView;
    private SheetPayTitleBar titleBar;
    private DenseSecurityPasswordEditText denseEditText;
    private Button confirmButton;
    private EditText editText;
    /**
     * Created in onCreate, so it already exists when onCreateView reaches setupEditor, which uses
     * it with no null check.
     */
    private SafeKeyboardController safeKeyboard;
    private SheetPayLoadingView loadingView;
    //是否可操作
    private boolean inputEnabled = true;
    //来自开通支付
    private boolean fromNewOpenPay = false;

    /**
     * Order matters here: editText must come from the dense field and confirmButton must be found
     * before setupEditor, because setupEditor binds the keyboard to editText and its text watcher
     * toggles confirmButton.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        denseEditText = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
        editText = denseEditText.getEditText();
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
        confirmButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        confirmButton.setOnClickListener(this);
        setupEditor();
        updateTitleBar();
    }

    /**
     * A new error handler is built on every call, and its retry callback clears what was typed on
     * the safe keyboard.
     */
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

    private void setupEditor() {
        safeKeyboard.bindEditText(editText);
        safeKeyboard.resetInput();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns on only for more than five characters: six typed characters
                // enable it, and deleting back to five disables it again.
                if (s.toString().length() > 5) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // The hint text from the layout is wrapped in a span that sets it to 14
        // density-independent pixels across its whole length, because the second argument to
        // AbsoluteSizeSpan is true.
        CharSequence hintText = editText.getHint().toString();
        SpannableString ss = new SpannableString(hintText);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString hint = new SpannableString(ss);
        editText.setHint(hint);
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int id) {
                // Id 0 leaves the page by popping the back stack, id 1 starts password
                // verification, and any other id does nothing.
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
    }

    /**
     * The open-pay flag only swaps the left icon between back and close; title and right text are
     * the same in both branches. The loading view is left visible here, and enableInput in
     * onResume hides it.
     */
    private void updateTitleBar() {
        if (fromNewOpenPay) {
            titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);
        } else {
            titleBar.setContent(R.string.paysdk_fastpay_open_title_text, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any typed text before verifying. Only a SUCCESS result acts, and the host activity
     * type decides whether to ask for a fragment switch or mark one as pending.
     */
    private void openPasswordManager() {
        safeKeyboard.clearText(editText);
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
     * Reverses disableInput and also clears the typed password, so every unlock starts from an
     * empty field. onResume and onPayError call it.
     */
    private void enableInput() {
        inputEnabled = true;
        confirmButton.setClickable(true);
        titleBar.setClickEnabled(true);
        editText.setEnabled(true);
        safeKeyboard.clearText(editText);
        loadingView.setVisibility(View.GONE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
    }

    /**
     * Setting inputEnabled to false makes isBackIntercepted return true, so back presses are
     * blocked while the payment request runs.
     */
    private void disableInput() {
        inputEnabled = false;
        confirmButton.setClickable(false);
        titleBar.setClickEnabled(false);
        editText.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.showKeyboard();
        }
    }

    /**
     * The base handler runs first, then the page unlocks; the error dialog is shown only for a
     * non-empty code, so an empty code just unlocks the page.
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
        return !inputEnabled;
    }

    @Override
    public void onClick(View v) {
        // When offline it shows a toast and returns before anything is locked, so the user can try
        // again.
        if (!FunctionUtils2.isNetworkAvailable()) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
            return;
        }
        // Locking comes before the request so the button cannot be clicked again and the back
        // press is blocked while the payment is in progress.
        disableInput();
        String pwdText = denseEditText.getPasswordText();
        // The raw text from the dense field goes to setPayPwd unchanged, together with the literal
        // "2".
        setPayPwd(pwdText, "2");
        SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());
        requestPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited fields must be set before any requestPay call, and that call can only
        // happen after the views exist.
        paymentRequest = new FastPayNetHelper<>();
        responseListener = new FastPayHandlerFragment.PayResultListener();
        //以下数据可以外部传入
        SingleClickPayNewLeadInfo leadInfo = getArguments().getParcelable("singleClickPayLeadInfo");
        fromNewOpenPay = getArguments().getBoolean("isFromNewOpenPay", false);

        singleClickPaySerialNo = leadInfo.getSingleClickPaySerialNo();
        safeKeyboard = new SafeKeyboardController(rootActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so attributes that need a parent layout are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.paysdk_fastpay_dense_fragment, null);
        interceptClicks(rootView);
        clearTipText(rootView);
        initViews();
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
        // Every resume unlocks the page, clears any partly typed password and hides the loading
        // view.
        enableInput();
    }

}

/*
 * Payment password page of a sheet cashier that reads the cashier response and the chosen pay
 * channel from its arguments in onCreate. It binds a secure keyboard to the password field and
 * enables the confirm button once more than five characters are typed. Confirm checks the network,
 * locks the page, stores the password and order data through the parent handler, and starts the
 * payment request, on a new thread when isEpaHost is true. A failure arrives in onPayFailed, which
 * unlocks input and shows an error dialog whose retry resets the keyboard. The title bar offers
 * back navigation and a forgot-password flow.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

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
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.view.DenseSecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

/**
 * 密密付新支付密码页
 */
public class DensePasswordFragment extends PayHandlerFragment implements View.OnClickListener {
    private View rootView;
    private DenseSecurityPasswordEditText passwordEdit;
    private EditText passwordInput;

    private SafeKeyboardController safeKeyboard;

    private SheetPayLoadingView loadingView;
    private SheetPayTitleBar titleBar;

    private CashierResponseInfoBean cashierInfo;
    private PayChannelInfoBean payChannel;
    private String[] merchantOrderIds2;
    /**
     * Replaced in readArguments by the "mInstallments" argument, which Bundle.getString returns as
     * null when that key is absent.
     */
    private String installments = "";

    /**
     * Position of the chosen channel in cashierInfo.getPayModeStamp(); it is also handed to the
     * error handler and to setCashierData.
     */
    private int checkedIndex;
    private Button confirmButton;

    //拦截返回键
    private boolean inputEnabled =true;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Request and result listener are created before any click can reach
        // requestCashierPayment.
        paymentRequest = new CashierNetRequest<>();
        paymentListener = new PaymentResultListener();

        readArguments(getArguments());
        // onAttach has already run by onCreate, so sheetActivity is set here when the host is a
        // PayBaseSheetActivity.
        safeKeyboard = new SafeKeyboardController(sheetActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_dense_fragment, null);
        interceptClicks(rootView);
        updateIffaTip(rootView);

        // Must follow the assignment of rootView, because every findView call in initViews
        // searches it.
        initViews();
        return rootView;
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        passwordEdit = (DenseSecurityPasswordEditText) findView(rootView, R.id.sheet_pay_dense_edit);
        passwordInput = passwordEdit.getEditText();
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_dense_loading);
        confirmButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        confirmButton.setOnClickListener(this);

        initKeyboardAndListeners();
        updateTitleBar();
    }

    /**
     * 接收商品信息
     *
     * @param bundle
     */
    private void readArguments(Bundle bundle) {
        cashierInfo = bundle.getParcelable("cashierPrepaResponseInfoBean");
        checkedIndex = bundle.getInt("checkedModel");

        // checkedModel picks the channel by position, for example 1 selects the second pay mode; a
        // missing key gives 0, the first.
        payChannel = cashierInfo.getPayModeStamp().get(checkedIndex);
        installments = bundle.getString("mInstallments");
        merchantOrderIds2 = bundle.getStringArray("merchantOrderIds");
    }

    @Override
    protected void onPayFailed(String code, String msg) {
        super.onPayFailed(code, msg);
        // Unlock comes before the error dialog, so the page is editable again with an empty
        // password field when the dialog closes.
        unlockInput();
        showPayError(code, msg);
    }

    private void showPayError(String errorCode, String errorMsg) {
        CashierNewPayErrorHandler payErrorHandler = new CashierNewPayErrorHandler(this, sheetActivity, cashierInfo);
        payErrorHandler.setPayMode(checkedIndex);
        payErrorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
                // Retry only clears the keyboard input, so the user types the password again and
                // presses confirm.
                if (safeKeyboard != null) {
                    safeKeyboard.resetInput();
                }
            }
        });
        payErrorHandler.showPayError(errorCode, errorMsg, ifaaMessage);
    }

    private void initKeyboardAndListeners() {

        safeKeyboard.bindEditText(passwordInput);
        safeKeyboard.resetInput();

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than five means at least six characters: the sixth character enables
                // confirm, and deleting back to five disables it.
                if (s.toString().length() > 5) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        // Rewraps the hint with a 14 dip absolute size span over its whole length, so the hint
        // draws at 14dp whatever text size the field uses.
        String hintInfo = passwordInput.getHint().toString();
        SpannableString ss = new SpannableString(hintInfo);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ssRes = new SpannableString(ss);
        passwordInput.setHint(ssRes);

        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int clickId) {
                // clickId 0 is the back icon and 1 the forgot-password text set in updateTitleBar;
                // other ids do nothing.
                switch (clickId) {
                    case 0:
                        //返回：清除账户标记后回退上一页
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        // Returns to the previous fragment on the back stack after any account id
                        // has been cleared.
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        onForgetPassword();
                        break;
                }
            }
        });
    }

    private void onForgetPassword() {
        // Typed characters are cleared before leaving for the retrieve or verify flow.
        safeKeyboard.clearText(passwordInput);
        RetrievePayPwdManager manager = new RetrievePayPwdManager();
        // While SNPay is running, a loading dialog is shown and retrieval starts with the pay
        // order id and merchant order ids, and the dismiss callback closes the dialog. Otherwise
        // the password is verified, and only SUCCESS calls onPhonePwdOpened, which requires the
        // host to be a NewPayEntryActivity.
        if (SNPay.getInstance().running) {
            LoadingDialog2.getInstance().show(sheetActivity, null);
            manager.startRetrieveByPayPwd(sheetActivity, cashierInfo.getOrderInfo().getPayOrderId(), cashierInfo.getOrderInfo().getMerchantOrderIds(),
                    new RetrievePayPwdNetDataHelper.LoadingDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    });
        } else {
            manager.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {
                @Override
                public void onPwdResult(KernelConfig.CashierResult cashierResult) {
                    switch (cashierResult) {
                        case SUCCESS:
                            ((NewPayEntryActivity) sheetActivity).onPhonePwdOpened();
                            break;
                        default:
                            break;
                    }
                }
            });
        }


    }

    private void updateTitleBar() {
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_back, R.string.paysdk_forget_pwd);

        // Left visible here; unlockInput in onResume hides it before the page is used.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void lockInput() {
        // Makes isBackIntercepted return true, so back is blocked until unlockInput runs after a
        // failure or on the next resume.
        inputEnabled = false;
        // Confirm stops taking clicks, so a second tap cannot start another request while one is
        // running.
        confirmButton.setClickable(false);
        titleBar.setClickEnabled(false);
        passwordInput.setEnabled(false);

        loadingView.setVisibility(View.VISIBLE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.showKeyboard();
        }
    }

    private void unlockInput() {
        inputEnabled = true;
        confirmButton.setClickable(true);
        titleBar.setClickEnabled(true);
        passwordInput.setEnabled(true);

        // Every unlock, on resume or after a failure, starts the user again from an empty
        // password.
        safeKeyboard.clearText(passwordInput);

        loadingView.setVisibility(View.GONE);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (safeKeyboard != null) {
            safeKeyboard.showKeyboard();
        }

        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.sdk_static_pay_input), "NewDenseFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page restores an editable field, enabled controls and a hidden
        // loading view.
        unlockInput();

        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.sdk_static_pay_input));
    }


    @Override
    public boolean isBackIntercepted() {
        // Back is refused exactly while the page is locked between confirm and failure.
        return !inputEnabled;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.sheet_pay_dense_btn) {
            //进行判断，如果无网络，toast提示
            if (!FunctionUtils2.isNetworkAvailable()) {
                ToastUtil.showMessage(PayResourceUtils.getString3(
                        R.string.paysdk_net_noconnection));
                return;
            }
            lockInput();
            // Password and order data are stored before the request starts, on both the threaded
            // and the direct path.
            setAuthFlags(passwordEdit.getPasswordText(), "2");
            setCashierData(cashierInfo, checkedIndex, installments, merchantOrderIds2);

            // When isEpaHost is true the request runs on a new background thread; otherwise it
            // runs directly in this click handler on the main thread.
            if (PayKernelApplication.isEpaHost()) {
                new Thread() {
                    @Override
                    public void run() {
                        requestCashierPayment();
                    }
                }.start();
            } else {
                requestCashierPayment();
            }
        }
    }

}

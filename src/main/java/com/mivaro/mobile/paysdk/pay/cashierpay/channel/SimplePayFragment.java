/*
 * Collects the payment password for simple pay and submits the payment. onCreate creates the
 * request and result listener, reads the selected channel from the arguments and builds the safe
 * keyboard, which initViews then binds to the password field. When a password is complete and the
 * network is up, the title bar is locked and the page marked busy, and the password reaches the
 * handler after 200 ms. The handler shows the loading view, prepares the password, stores auth and
 * cashier data and calls requestCashierPayment. On failure, onPayFailed unlocks the input and
 * routes the code to CashierNewPayErrorHandler, while the forget-password button starts retrieval
 * or verification depending on where payment began.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 极简支付对话框
 */
public class SimplePayFragment extends PayHandlerFragment {
    private SheetPayTitleBar titleBar;
    private SecurityPasswordEditText passwordInput;
    private EditText passwordEditText;
    private SheetPayLoadingView loadingView;
    /**
     * Created in onCreate, before onCreateView; initKeyboard uses it without a null check, so that
     * order must hold.
     */
    private SafeKeyboardController safeKeyboard;
    private View rootView;
    /**
     * False from password submission until unlockInput runs. isBackIntercepted returns its
     * negation.
     */
    private boolean idle = true;
    /**
     * Merchant order ids from the arguments, passed unchanged to setCashierData.
     */
    private String[] merchantOrderIds5;
    private CashierResponseInfoBean cashierInfo;
    /**
     * Index of the selected channel in the pay-mode list, also given to the error handler.
     */
    private int checkedModel3;
    private PayChannelInfoBean payChannel;
    /**
     * Overwritten in readArguments; it becomes null if the arguments lack "mInstallments".
     */
    private String installments = "1";
    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there; it handles the one message posted when the password is complete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading view shows and keyboard input is disabled before any request, so no
            // second password can be typed until unlockInput runs.
            loadingView.setVisibility(View.VISIBLE);
            if (safeKeyboard != null) {
                safeKeyboard.setInputEnabled(false);
                safeKeyboard.showKeyboard();
            }
            String password;
            // When KeyboardConfig reports the keyboard disabled by setting, the plain text is
            // converted here: hashed to hex when the sign algorithm is "MD5", encrypted otherwise
            // (a null algorithm included). In every other case the field's string is used as it
            // arrives.
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                if ("MD5".equals(PaySdkConfig.signAlgorithm))
                    password = FunctionUtils2.hashToHex((String) msg.obj);
                else
                    password = FunctionUtils2.getEncryptedPassword((String) msg.obj);
            } else {
                password = (String) msg.obj;
            }
            // Both values are stored before requestCashierPayment is called, in either branch
            // below.
            setAuthFlags(password, "1");
            setCashierData(cashierInfo, checkedModel3, installments, merchantOrderIds5);
            // When isEpaHost is true, the request runs on a new background thread; otherwise it
            // runs directly on the handler's thread.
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
    };

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_simple_titlebar);
        passwordInput = (SecurityPasswordEditText) findView(rootView, R.id.sheet_pay_simple_edit);
        loadingView = (SheetPayLoadingView) findView(rootView, R.id.sheet_pay_simple_loading);
        // The keyboard binds to this inner EditText, not to the composite view.
        passwordEditText = passwordInput.getEditText();
        initKeyboard();
        setupListeners();
    }

    /**
     * 读取页面参数
     *
     * @param args
     */
    private void readArguments(Bundle args) {
        // Precondition: the arguments must carry a cashier response whose pay-mode list has an
        // entry at checkedModel; getInt yields 0 when the key is missing.
        cashierInfo = args.getParcelable("cashierPrepaResponseInfoBean");
        checkedModel3 = args.getInt("checkedModel");
        installments = args.getString("mInstallments");
        merchantOrderIds5 = args.getStringArray("merchantOrderIds");
        payChannel = cashierInfo.getPayModeStamp().get(checkedModel3);
    }

    /**
     * 支付报错处理
     *
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    private void showPayError(String errCode, String errMsg) {
        // A new handler is built for each error, tied to this fragment and the current cashier
        // response.
        CashierNewPayErrorHandler errorHandler = new CashierNewPayErrorHandler(
                this, sheetActivity, cashierInfo);
        errorHandler.setPayMode(checkedModel3);
        errorHandler
                .setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
                    @Override
                    public void onRetry() {
                        // Retry clears only the keyboard input; unlockInput has already restored
                        // the rest of the page in onPayFailed.
                        if (safeKeyboard != null) {
                            safeKeyboard.resetInput();
                        }
                    }
                });
        // ifaaMessage is inherited from PayHandlerFragment.
        errorHandler.showPayError(errCode, errMsg, ifaaMessage);
    }

    private void initKeyboard() {
        // setupListeners treats index 0 as back and index 1 as forget password.
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_back,
                R.string.paysdk_forget_pwd);
        safeKeyboard.bindEditText(passwordEditText);
        safeKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_BANK_PAY_WORD);
        safeKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                // Deletes go straight to the password field, removing its last digit.
                passwordInput.deleteLastDigit();
            }
        });
    }

    private void setupListeners() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int which) {
                switch (which) {
                    case 0:
                        // Back clears a non-empty stored account id, then pops this fragment.
                        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                            PayKernelApplication.setAccountId(null);
                        }
                        getFragmentManager().popBackStack();
                        break;
                    case 1:
                        onForgetPassword();
                        break;
                }
            }
        });
        passwordInput.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String editString) {
                // Without a network only a toast is shown; idle stays true, the title bar stays
                // enabled and nothing is sent.
                if (!FunctionUtils2.isNetworkAvailable()) {
                    ToastUtil.showMessage(PayResourceUtils
                            .getString3(R.string.paysdk_net_noconnection));
                    return;
                }
                titleBar.setClickEnabled(false);
                // Set before the delayed message, so back is intercepted during the 200 ms wait as
                // well as during the request.
                idle = false;
                Message msg = handler.obtainMessage(0, editString);
                // The message carries the entered string, and handleMessage receives it 200 ms
                // later.
                handler.sendMessageDelayed(msg, 200);
            }
        });
    }

    private void onForgetPassword() {
        // Typed digits are cleared before retrieval starts.
        passwordInput.clear();
        RetrievePayPwdManager retrievePayPwdManager = new RetrievePayPwdManager();
        // When payment came in through the SDK, a loading dialog covers retrieval by mobile and
        // its listener dismisses it. Otherwise the password is verified, and only SUCCESS calls
        // back into the host, which must be a NewPayEntryActivity for the cast to succeed.
        if (SNPay.getInstance().payFromSdk) {
            LoadingDialog2.getInstance().showWithDefaults(sheetActivity, null);
            retrievePayPwdManager.startRetrieveByMobilePwd(sheetActivity, cashierInfo.getOrderInfo().getPayOrderId(),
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
                            ((NewPayEntryActivity) sheetActivity).onPhonePwdOpened();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Restores the ready state that submission changed: idle set, loading view gone, title bar
     * clickable, keyboard input on and the field empty; onCreateView and onPayFailed both call it.
     */
    private void unlockInput() {
        idle = true;
        loadingView.setVisibility(View.GONE);
        titleBar.setClickEnabled(true);
        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
        if (passwordInput != null) {
            passwordInput.clear();
        }
    }

    public SimplePayFragment() {
        super();
    }

    /**
     * 埋点数据
     *
     * @return dataMap 埋点数据
     */
    private Map<String, String> buildPageTrackParams() {
        // cashier is "02" for the front cashier and "01" otherwise; orderType is added only when
        // the order info holds a non-empty value.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("pageid", "JR010101002100050009");
        dataMap.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_simple_pay));
        if (isFrontCashier()) {
            dataMap.put("cashier", "02");
        } else {
            dataMap.put("cashier", "01");
        }
        if (cashierInfo != null && cashierInfo.getOrderInfo() != null && !TextUtils.isEmpty(cashierInfo.getOrderInfo().getOrderType())) {
            dataMap.put("orderType", cashierInfo.getOrderInfo().getOrderType());
        }
        return dataMap;
    }

    @Override
    protected void onPayFailed(String errCode, String errMsg) {
        // Base handling runs first, and the input is unlocked before the error UI appears, so a
        // retry starts from an empty, enabled field.
        super.onPayFailed(errCode, errMsg);
        unlockInput();
        showPayError(errCode, errMsg);
    }

    @Override
    public boolean isBackIntercepted() {
        return !idle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentRequest = new CashierNetRequest<>();
        paymentListener = new PaymentResultListener();
        readArguments(getArguments());
        safeKeyboard = new SafeKeyboardController(sheetActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_simple_fragment, null);
        interceptClicks(rootView);
        updateIffaTip(rootView);
        initViews();
        // Every new view starts unlocked, even if an earlier view was left in the middle of a
        // submission.
        this.unlockInput();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page detail is tracked on pause and the page itself on resume, both with a freshly built
        // parameter map.
        AnalyticsHelper.trackFragmentPageDetail(SimplePayFragment.this,
                buildPageTrackParams());
        if (safeKeyboard != null) {
            // showKeyboard is called on pause as well as when submission starts.
            safeKeyboard.showKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // cashierEnabled is inherited; when it is set, it is cleared and the keyboard input reset
        // once, so later resumes keep the input until the flag is set again.
        if (safeKeyboard != null && cashierEnabled) {
            cashierEnabled = false;
            safeKeyboard.resetInput();
        }
        AnalyticsHelper.trackFragmentPage(SimplePayFragment.this,
                buildPageTrackParams());
    }
}

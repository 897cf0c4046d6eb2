/*
 * Runs a payment password screen with a masked entry field bound to a custom secure keyboard, a
 * title bar with close and forget-password actions, and a confirm button. onCreate builds the
 * network helper, the result listener and the keyboard, and reads the cashier response from the
 * arguments. onCreateView inflates the layout and wires the views through initViews. Pressing
 * confirm checks the network, locks the screen, copies the password into the inherited payPwd and
 * calls requestPayment. onPayFailed and onResume unlock input again, and the busy flag set by lock
 * and unlock decides whether back is intercepted.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.simple;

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
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierDirectPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingView;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class DensePasswordFragment extends PayHandlerFragment implements View.OnClickListener {

    private View rootView;

    private SheetPayTitleBar titleBar;

    // 密码
    private EditText passwordInput;

    /**
     * Composite password widget whose inner EditText is passwordInput; the confirm handler reads
     * the submitted value from this widget, not from passwordInput.
     */
    private DenseSecurityPasswordEditText passwordEditText;

    private SheetPayLoadingView loadingView;

    private Button confirmButton;

    /**
     * Read in onCreate from the cashierPrepaResponseInfoBean argument; passed to requestPayment
     * and to the error handler, and it supplies the unfreeze info shown in onCreateView.
     */
    private CashierResponseInfoBean responseInfo;

    /**
     * True means idle. isBackIntercepted returns !busy, so back is intercepted only between submit
     * (lockInput) and failure or resume (unlockInput).
     */
    private boolean busy = true;

    private boolean enabled = true;

    /**
     * Bound to passwordInput in initKeyboardAndListeners; the lock, unlock, pause and
     * forget-password paths enable, hide, reset or clear it.
     */
    private SafeKeyboardController safeKeyboard;


    // 显示密码输入布局
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_dense_titlebar);
        passwordEditText = (DenseSecurityPasswordEditText) findView(this.rootView, R.id.sheet_pay_dense_edit);
        passwordInput = passwordEditText.getEditText();
        loadingView = (SheetPayLoadingView) findView(this.rootView, R.id.sheet_pay_dense_loading);

        confirmButton = (Button) findView(rootView, R.id.sheet_pay_dense_btn);
        confirmButton.setOnClickListener(this);

        // Runs after every view lookup above, because the text watcher enables confirmButton and
        // the listener is set on titleBar; called earlier, it would dereference unassigned fields.
        initKeyboardAndListeners();
        updateTitleBar();
    }

    // 处理支付失败
    private void showPayError(String faceId, String resultMsg) {
        CashierDirectPayErrorHandler directPayErrorHandler = new CashierDirectPayErrorHandler(sheetActivity, responseInfo);
        directPayErrorHandler.setErrorListener(new CashierDirectPayErrorHandler.DirectPayErrorHandlerInterface() {
            @Override
            public void onForgetPwd() {
                // The forget-password callback from the error handler only resets the keyboard
                // input so the user can type again.
                safeKeyboard.resetInput();
            }
        });
        // faceId and resultMsg come straight from onPayFailed; ifaaMessage is the inherited field,
        // passed as is.
        directPayErrorHandler.handlePayError(getFragmentManager(), ifaaMessage, faceId, resultMsg);
    }

    // 密码键盘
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
                // Confirm is enabled only at six or more characters: with five it stays disabled,
                // and the sixth enables it; deleting back to five disables it again.
                if (s.toString().length() > 5) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        // 缩小提示文字字号
        String hint = passwordInput.getHint().toString();
        SpannableString hintText = new SpannableString(hint);
        // The span covers the hint's full length at 14 density-independent pixels and is applied
        // only to the hint, so typed text keeps its own size.
        hintText.setSpan(new AbsoluteSizeSpan(14, true), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(new SpannableString(hintText));

        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int position) {
                // 0: 关闭, 1: 忘记密码
                switch (position) {
                    case 0:
                        // Closing reports ABORT through SDKUtils.exitSDK and makes no payment
                        // request.
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        break;
                    case 1:
                        onForgetPassword();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void updateTitleBar() {

        // 设置输入密码的titlebar
        titleBar.setContent(R.string.paysdk2_pay_title_hint, R.drawable.paysdk2_close, R.string.paysdk_forget_pwd);
        // The loading view is shown when the views are set up; onResume then calls unlockInput,
        // which sets it back to GONE.
        loadingView.setVisibility(View.VISIBLE);

    }

    // 忘记密码
    private void onForgetPassword() {

        // The typed password is cleared before the retrieval flow starts, so a partial entry does
        // not remain on the screen.
        safeKeyboard.clearText(passwordInput);

        RetrievePayPwdManager manager;
        manager = new RetrievePayPwdManager();
        manager.verifyPayPwd(sheetActivity, new PayPwdSdkHelper.SNPayPwdListener() {

            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    // Only SUCCESS acts: the host is cast to DirectPayEnteryActivity and switched
                    // to the simple password screen, so this fragment must be hosted by that
                    // activity or the cast throws ClassCastException. Other results leave the
                    // screen as it is.
                    case SUCCESS:
                        ((DirectPayEnteryActivity) sheetActivity)
                                .switchToSimplePassword();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Locks the sheet while a payment request is pending. busy becomes false, so isBackIntercepted
     * returns true and back is held until unlockInput runs again.
     */
    private void lockInput() {
        busy = false;

        // Blocking confirm and title bar clicks keeps a second submit or a close from starting
        // while the request is pending.
        confirmButton.setClickable(false);
        titleBar.setClickEnabled(false);

        passwordInput.setEnabled(false);

        loadingView.setVisibility(View.VISIBLE);

        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(false);
            safeKeyboard.hideKeyboard();
        }
    }

    /**
     * Reverses lockInput and also clears the password field, so after a failure or on returning to
     * the screen the user must type the password again.
     */
    private void unlockInput() {
        busy = true;

        confirmButton.setClickable(true);
        titleBar.setClickEnabled(true);

        passwordInput.setEnabled(true);

        safeKeyboard.clearText(passwordInput);

        loadingView.setVisibility(View.GONE);

        if (safeKeyboard != null) {
            safeKeyboard.setInputEnabled(true);
        }
    }

    @Override
    protected void onPayFailed(String faceId, String resultMsg) {
        super.onPayFailed(faceId, resultMsg);
        unlockInput();
        // A non-empty faceId opens the error handler; an empty one only leaves the screen unlocked
        // for another try.
        if (!faceId.equals("")) {
            showPayError(faceId, resultMsg);
        }
    }


    @Override
    public boolean isBackIntercepted() {
        // 当前状态是否可用退出
        return !busy;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sheet_pay_dense_btn) {
            if (!FunctionUtils2.isNetworkAvailable()) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
                return;
            }
            // Input is locked before the password is read and sent, so it stays frozen for the
            // whole request; a failure comes back through onPayFailed, which unlocks it.
            lockInput();

            payPwd = passwordEditText.getPasswordText();
            requestPayment(responseInfo);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payRequest = new CashierNetHelper<>();
        paymentListener = new PaymentResultListener();

        // Created here, before onCreateView, so the keyboard setup in initViews can bind to it.
        safeKeyboard = new SafeKeyboardController(sheetActivity);

        Bundle bundle = getArguments();
        // The arguments must carry the response under this key, since onCreateView reads its
        // unfreeze info.
        responseInfo = bundle.getParcelable("cashierPrepaResponseInfoBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_dense_fragment, null);
        // The inherited interceptClicks and updateIffaTip act on the root before initViews looks
        // up the child views.
        interceptClicks(rootView);
        updateIffaTip(rootView);
        initViews();

        showUnfreezeDialog(responseInfo.getUnfreezeInfo());

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open over other screens; onResume
        // then restores input through unlockInput.
        if (safeKeyboard != null) {
            safeKeyboard.hideKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume unlocks and clears the field, so returning from another activity, such as
        // the forget-password flow, leaves an empty, enabled entry.
        unlockInput();
    }

}

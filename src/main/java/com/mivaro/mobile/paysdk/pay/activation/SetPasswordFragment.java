/*
 * Collects a new payment password twice on the activation page, sends it to the account-completion
 * request, and finishes the SDK when the reply arrives. The first entry goes into pwdEdit. Once
 * that entry is full and not rejected as too simple, switchMode(true) swaps to confirmPwdEdit, and
 * a full second entry runs submitPassword. Each edit has its own SafeKeyboardController, created
 * in onCreate before initViews binds the edits to them. mismatchCount counts wrong confirmations,
 * and the third in a row sends the user back to the first entry; ActivateResultListener handles
 * the server's reply.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.net.ActivationApi;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordFragment extends BaseFragment {
    public static final String TAG = "b";

    /**
     * Fragment arguments, read by initViews, initParams, switchMode and the success path, so
     * getArguments must not be null when the view is built.
     */
    private Bundle args;
    /**
     * Request body built once by initParams, then extended by submitPassword with payPwd,
     * openJotPay and supportSecurityKeyboard before each submit; on a retry those keys are
     * overwritten, not added twice.
     */
    private Map<String, Object> params;
    private ActivationApi activationApi;
    private ActivateResultListener resultListener;
    private SecurityPasswordEditText pwdEdit;
    private SecurityPasswordEditText confirmPwdEdit;
    private TextView tipText;
    private CheckBox jotPayCheck;
    private String firstPwd;
    private String secondPwd;
    /**
     * Consecutive confirmation mismatches, from 0 to 2; it is reset on a match, on the third
     * mismatch and by resetConfirmMode.
     */
    private int mismatchCount = 0;
    /**
     * True while the confirm edit is shown; it is set at the end of switchMode and read by
     * onResume and resetConfirmMode.
     */
    private boolean confirmMode;
    private TextView salesText;
    private View salesContainer;
    private PayLeadInfo leadInfo;

    protected SafeKeyboardController payKeyboard;
    protected SafeKeyboardController confirmKeyboard;
    /**
     * One-shot flags: onResume resets a keyboard's input only the first time its edit is the
     * visible one, then clears the flag.
     */
    protected boolean firstKeyboardShown = true;
    protected boolean confirmKeyboardShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payKeyboard = new SafeKeyboardController(getActivity());
        confirmKeyboard = new SafeKeyboardController(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the page-tracking pair for the first entry step; switchMode and the reset paths
        // pause one pair and resume the other as the step changes.
        showMessage(true, R.string.sdk_static_pay_fir_activate);
        showMessage(true, R.string.paysdk_static_ebuy_standard_fir_activate);
        View view = inflater.inflate(R.layout.paysdk_fragment_eppsetpassword_layout, container, false);
        setTitleText(getString(R.string.paysdk_activation_title));
        interceptClicks(view);
        initViews(view);
        // initApi runs after initViews, but activationApi is used only after both edits have been
        // filled, so it is set by then.
        initApi();
        return view;
    }

    private void initViews(View view) {
        salesContainer = view.findViewById(R.id.notice_layout);
        salesText = (TextView) view.findViewById(R.id.paysdk_sales_maqruee);
        tipText = (TextView) view.findViewById(R.id.paysdk_pwd_check_tip);
        pwdEdit = (SecurityPasswordEditText) view.findViewById(R.id.skd_pwd_set_edit);
        pwdEdit.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String psw) {
                // A too simple password clears the edit and shows a hint, and the page stays in
                // first-entry mode.
                if (payKeyboard.isSimplePassword(psw)) {
                    pwdEdit.clear();
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_set_simplepwd_reg_edit_tip));
                    return;
                }

                firstPwd = psw;
                switchMode(true);
            }
        });

        payKeyboard.bindEditText(pwdEdit.getEditText());
        payKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_PAY_WORD);
        payKeyboard.setSecureEnabled(true);
        payKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                pwdEdit.deleteLastDigit();
            }
        });
        confirmPwdEdit = (SecurityPasswordEditText) view.findViewById(R.id.skd_pwd_set_edit_two);
        confirmPwdEdit.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String psw) {
                // secondPwd must be set before submitPassword, because isPwdMatched compares it
                // with firstPwd when KeyboardConfig reports the keyboard disabled by setting.
                secondPwd = psw;
                submitPassword();
                if (mismatchCount == 3) {
                    hideKeyboards();
                    FunctionUtils2.hideSoftKeyboard(getActivity());
                }
            }
        });

        confirmKeyboard.bindEditText(confirmPwdEdit.getEditText());
        confirmKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_PAY_WORD);
        confirmKeyboard.setSecureEnabled(true);
        confirmKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                confirmPwdEdit.deleteLastDigit();
            }
        });
        jotPayCheck = (CheckBox) view.findViewById(R.id.flashing_check);

        // args is assigned before switchMode(false) below, which reads leadJotPay from it.
        args = getArguments();
        // Without this key leadInfo stays null, and the success path then skips the ID-card guide.
        if (args.containsKey("leadInfo")) {
            leadInfo = args.getParcelable("leadInfo");
        }

        // Starts in first-entry mode, then fills params; initParams also shows or hides the sales
        // notice and the quick-pay check box.
        switchMode(false);
        initParams();
    }

    /**
     * With isOnResume true this records a page resume under the string's text; with false it
     * records a pause tagged with TAG.
     */
    private void showMessage(boolean isOnResume, int resId) {
        if (isOnResume) {
            StatisticUtil.trackResume(this, PayResourceUtils.getString3(resId));
        } else {
            StatisticUtil.trackPause(this, PayResourceUtils.getString3(resId), TAG);
        }
    }

    private void initApi() {
        activationApi = new ActivationApi();
        resultListener = new ActivateResultListener();
        activationApi.setCompleteListener(resultListener);
    }

    private void initParams() {
        params = new HashMap<>();
        // phoneNo comes from activateMobileNo, while the success path stores mobileNo instead;
        // smsCode defaults to an empty string when the code argument is missing.
        params.put("phoneNo", args.getString("activateMobileNo"));
        params.put("smsCode", StringUtil2.getBundleString(args, "code", ""));
        params.put("payOrderId", SNPay.getInstance().getPayOrderId());
        // The quick-auth keys are sent only as a pair, and only when quickAuthId is non-empty.
        if (!TextUtils.isEmpty(args.getString("quickAuthId"))) {
            params.put("quickAuthId", args.getString("quickAuthId"));
            params.put("quickAuthType", args.getString("quickAuthType"));
        }

        if (!TextUtils.isEmpty(args.getString("salesDesc"))) {
            salesContainer.setVisibility(View.VISIBLE);
            salesText.setText(args.getString("salesDesc"));
        } else {
            salesContainer.setVisibility(View.GONE);
        }
        // The quick-pay box is shown only when leadJotPay is true, and its text is replaced only
        // when jotPayTip is non-empty.
        if (args.getBoolean("leadJotPay", false)) {
            if (!TextUtils.isEmpty(args.getString("jotPayTip"))) {
                jotPayCheck.setText(args.getString("jotPayTip"));
            }
            jotPayCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On a match, sends the password and clears both edits; ActivateResultListener or the API's
     * error listener dismisses the loading dialog shown here. On a mismatch, a count of 0 or 1
     * just goes up by one; at 2 (the third mismatch in a row) it resets to 0 and returns to first
     * entry, so the user must type a new password. Every mismatch shows a toast and clears only
     * the confirm edit.
     */
    private void submitPassword() {
        if (isPwdMatched()) {
            mismatchCount = 0;
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            // With the keyboard disabled by setting, the plain entry is hashed with hashToHexAlt
            // before it is sent; otherwise the value from the secure-enabled edit is sent as it
            // is.
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                params.put("payPwd", FunctionUtils2.hashToHexAlt(secondPwd));
            } else {
                params.put("payPwd", secondPwd);
            }

            if (jotPayCheck.isChecked()) {// 极速付
                params.put("openJotPay", "1");
            } else {
                params.put("openJotPay", "0");
            }

            params.put("supportSecurityKeyboard", PaySdkConfig.getSwitchValue());
            activationApi.completeUserInfo(params);
            pwdEdit.clear();
            confirmPwdEdit.clear();
        } else {
            if (mismatchCount == 2) {
                mismatchCount = 0;
                switchMode(false);
                // Moves tracking from the second-step pages back to the first-step pages.
                showMessage(false, R.string.sdk_static_pay_sec_activate);
                showMessage(false, R.string.paysdk_static_ebuy_standard_sec_activate);
                showMessage(true, R.string.sdk_static_pay_fir_activate);
                showMessage(true, R.string.paysdk_static_ebuy_standard_fir_activate);
            } else {
                mismatchCount += 1;
            }
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_dismatch));
            confirmPwdEdit.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboards();
    }

    private void hideKeyboards() {
        if (null != payKeyboard) {
            payKeyboard.showKeyboard();
        }

        if (null != confirmKeyboard) {
            confirmKeyboard.showKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the input of the keyboard for the current step only, and only on the first resume
        // in that step; confirmMode decides which keyboard.
        if (null != payKeyboard && firstKeyboardShown && !confirmMode) {
            firstKeyboardShown = false;
            payKeyboard.resetInput();
        }
        if (null != confirmKeyboard && confirmKeyboardShown && confirmMode) {
            confirmKeyboardShown = false;
            confirmKeyboard.resetInput();
        }
    }

    /**
     * Swaps between entry (false) and confirmation (true). Confirming hides the quick-pay box and
     * clears the back listener. Returning clears both edits, restores the tip text, shows the
     * quick-pay box again if leadJotPay is set, and hides the back button. confirmMode is updated
     * last.
     */
    public void switchMode(boolean confirm) {
        if (confirm) {
            pwdEdit.setVisibility(View.GONE);
            confirmPwdEdit.setVisibility(View.VISIBLE);
            payKeyboard.showKeyboard();
            confirmKeyboard.resetInput();
            tipText.setText(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_confirm_inittext));
            jotPayCheck.setVisibility(View.GONE);
            setBackListener(null);
            showMessage(false, R.string.sdk_static_pay_fir_activate);
            showMessage(false, R.string.paysdk_static_ebuy_standard_fir_activate);
            showMessage(true, R.string.sdk_static_pay_sec_activate);
            showMessage(true, R.string.paysdk_static_ebuy_standard_sec_activate);
        } else {
            pwdEdit.setVisibility(View.VISIBLE);
            confirmPwdEdit.setVisibility(View.GONE);
            confirmKeyboard.showKeyboard();
            payKeyboard.resetInput();
            pwdEdit.clear();
            confirmPwdEdit.clear();
            tipText.setText(PayResourceUtils.getString3(R.string.paysdk_set_simplepwd_tip));
            if (args.getBoolean("leadJotPay", false)) {
                jotPayCheck.setVisibility(View.VISIBLE);
            }
            hideBackButton();
        }
        confirmMode = confirm;
    }

    /**
     * With the keyboard disabled by setting, compares the two stored strings; otherwise asks
     * payKeyboard to compare the contents of both edits, and firstPwd and secondPwd are not used.
     */
    public boolean isPwdMatched() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            return secondPwd.equals(firstPwd);
        }
        return payKeyboard.isSameInput(pwdEdit, confirmPwdEdit);
    }

    /**
     * Only in confirm mode does it return to first entry, clear the mismatch count, move tracking
     * and return true; otherwise it returns false and changes nothing.
     */
    public boolean resetConfirmMode() {
        boolean flag = false;
        if (confirmMode) {
            mismatchCount = 0;
            switchMode(false);
            showMessage(false, R.string.sdk_static_pay_sec_activate);
            showMessage(false, R.string.paysdk_static_ebuy_standard_sec_activate);
            showMessage(true, R.string.sdk_static_pay_fir_activate);
            showMessage(true, R.string.paysdk_static_ebuy_standard_fir_activate);
            flag = true;
        }
        return flag;
    }

    /**
     * Handles the reply to completeUserInfo. The loading dialog is dismissed before the validity
     * check, so it does not stay up when the page is gone.
     */
    private class ActivateResultListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse resp) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SetPasswordFragment.this)) {
                return;
            }
            // Response code 0000 marks success: the SDK is flagged as started, and the phone, ID
            // number and name from the arguments are stored before exiting.
            if ("0000".equals(resp.getResponseCode())) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_activate_success));
                SNPay.getInstance().setSdkStarted(true);
                SNPay.getInstance().setBindingCellPhone(args.getString("mobileNo"));
                SNPay.getInstance().setIdCardNum(args.getString("certNo"));
                SNPay.getInstance().setUserName(args.getString("cardHolderName"));
                // With an ID-card guide lead, the SDK exits only when the freeze activity reports
                // SUCCESS; any other result leaves the SDK running.
                if (null != leadInfo && PayLeadChecker.getInstance().isIdCardGuide(leadInfo)) {
                    SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), leadInfo.getNineElementGuideUrl(),
                            "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                                @Override
                                public void onResult(KernelConfig.CashierResult cashierResult) {
                                    switch (cashierResult) {
                                        case SUCCESS:
                                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            } else {
                // This local Bundle shadows the args field; it only carries the dialog's button
                // text and the server's message.
                Bundle args = new Bundle();
                CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                CustomDialog2.setContent(args, resp.getResponseMsg());
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                    }
                });
                CustomDialog2.showDialog(getFragmentManager(), args);
            }
        }
    }
}

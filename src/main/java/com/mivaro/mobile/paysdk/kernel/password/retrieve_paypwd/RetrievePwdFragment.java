/*
 * Two-step screen for entering and then confirming a new payment password on a custom safe
 * keyboard. onPasswordComplete drives the steps: a first entry that passes the weak-password check
 * is stored and the screen switches to confirmation, and a matching confirmation is MD5-hashed and
 * sent through RetrievePayPwdNetDataHelper. The reply comes back to one of two inner listeners,
 * chosen in initData by findType. On success the listener finishes the host activity with
 * RESULT_OK. Statistics page events are paired with each step change through showTip.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.SoftInputTimer;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.kernel.view.SdkSecurityEditText;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;

public class RetrievePwdFragment extends BaseFragment implements
        SecurityPasswordEditText.SecurityEditCompleListener {

    /**
     * Looked up by RetrievePayPwdActivity.onBackPressed and also passed as the page name to
     * trackPause.
     */
    public static final String TAG = "";

    private View rootView;
    private TextView titleView;
    private TextView commPwdButton;
    private SecurityPasswordEditText pwdEditText;
    private String firstPwd;
    private String confirmPwd;
    /**
     * Static, so the mismatch count is shared by every instance and survives recreation of the
     * fragment; it is reset to 0 on a match, on a return to step one, and on a back press in the
     * confirm step.
     */
    private static int retryCount;
    /**
     * True while the second entry is expected; changed only through setConfirmStep.
     */
    private boolean confirmStep;
    /**
     * Set when findType matches the literal checked in initViews; getTipResId uses it to choose
     * between the complex- and simple-password statistics strings.
     */
    private boolean firstTime;
    private SoftInputTimer timer;
    private RetrievePayPwdNetDataHelper netHelper = null;
    private CashierResultListener resultListener = null;
    private SetPwdResultListener setPwdListener = null;
    private PayNewSafeKeyboard keyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_kernel_mobile_pwd_input, null);
        setTitle("");
        disableClicks(rootView);
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.paysdk_pwd_set_tv);
        commPwdButton = (TextView) rootView.findViewById(R.id.btn_toCommPwd);
        if ("".equals(getArguments().getString("findType"))) {
            firstTime = true;
        }

        // The common-password shortcut appears only when the feature flag is on and findType
        // matches; it swaps in CommPwdFragment with the same arguments.
        if (FeatureUtil.isFeatureEnabled() && "".equals(getArguments().getString("findType"))) {
            commPwdButton.setVisibility(View.VISIBLE);
            commPwdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommPwdFragment commPwdFragment = new CommPwdFragment();
                    commPwdFragment.setArguments(getArguments());
                    ((BaseActivity) getActivity()).replaceFragment(commPwdFragment, false);
                }
            });
        } else {
            commPwdButton.setVisibility(View.GONE);
        }

        pwdEditText = (SecurityPasswordEditText) rootView.findViewById(R.id.skd_pwd_set_edit);
        // With this listener set, this fragment receives onPasswordComplete once the field is
        // filled.
        pwdEditText.setCompleteListener(this);

        keyboard = (PayNewSafeKeyboard) rootView.findViewById(R.id.paysdk_keyboard_setpassword);
        keyboard.setKeyboardType(PayNewSafeKeyboard.KEYBOARD_TYPE_PAY_WORD);
        // Keys are routed by hand: confirm hides the keyboard and delete removes the last digit
        // from pwdEditText.
        keyboard.setConfirmListener(new PayNewSafeKeyboard.OnConfirmClickedListener() {
            @Override
            public void onConfirm() {
                hideKeyboard();
            }
        });
        keyboard.setDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                pwdEditText.deleteLastDigit();
            }
        });

        SdkSecurityEditText editText = (SdkSecurityEditText) pwdEditText.getEditText();
        // The custom keyboard takes the place of the system input method for this field.
        editText.attachKeyboard(keyboard);
        editText.hideSoftInput();
        // Starts on step one and records the statistics resume for the first-step page.
        setConfirmStep(false);
        showTip(true, true);
    }

    private void initData() {
        netHelper = new RetrievePayPwdNetDataHelper();
        resultListener = new CashierResultListener();
        setPwdListener = new SetPwdResultListener();
        // One listener is registered on the helper, chosen by the same findType test checkPwdMatch
        // uses to pick resetSimPwd or resetPwd.
        if ("".equals(getArguments().getString("findType"))) {
            netHelper.setSimpleListener(setPwdListener);
        } else {
            netHelper.setResetListener(resultListener);
        }
    }

    /**
     * Switches between step one and the confirm step, updating the title and the shortcut button
     * and always clearing the entered digits. Entering the confirm step also closes the step-one
     * statistics page and opens the step-two page; callers that return to step one send those
     * events themselves.
     */
    public void setConfirmStep(boolean isWork) {
        if (isWork) {
            titleView.setText(ResourceUtil.getStringResource(R.string.paysdk_mobile_pwd_confirm_inittext));
            if (commPwdButton.getVisibility() == View.VISIBLE) {
                commPwdButton.setVisibility(View.GONE);
            }
            showTip(false, true);
            showTip(true, false);
        } else {
            titleView.setText(ResourceUtil.getStringResource(R.string.paysdk_mobile_pwd_inittext));
            if (FeatureUtil.isFeatureEnabled() && "".equals(getArguments().getString("findType"))) {
                commPwdButton.setVisibility(View.VISIBLE);
            }
        }
        confirmStep = isWork;
        pwdEditText.clear();
    }

    @Override
    public void onPasswordComplete(String password) {
        if (confirmStep) {
            // Step two: the entry is kept and compared against the stored first entry.
            confirmPwd = password;
            checkPwdMatch();
            if (retryCount == 3) {
                hideKeyboard();
                FunctionUtils2.hideSoftInput(getActivity());
            }
        } else {
            // A weak first entry is rejected with a toast and the field is cleared, so the user
            // stays on step one.
            if (InputValidator.isWeakPassword(password)) {
                pwdEditText.clear();
                ToastUtil.showMessage(ResourceUtil.getStringResource(R.string.paysdk_set_simplepwd_reg_edit_tip));
                return;
            }
            firstPwd = password;
            setConfirmStep(true);
        }
    }

    /**
     * isStart chooses resume or pause tracking; step true means the first-entry page and false the
     * confirmation page.
     */
    private void showTip(boolean isStart, boolean step) {
        if (isStart) {
            StatisticUtil.trackResume((Context) getActivity(), ResourceUtil.getStringResource(getTipResId(step)));
        } else {
            StatisticUtil.trackPause(getActivity(), ResourceUtil.getStringResource(getTipResId(step)), TAG);
        }
    }

    private int getTipResId(boolean step) {
        // Example: firstTime true with step false gives sdk_static_pay_sec_complexpwd; firstTime
        // false with step true gives sdk_static_pay_fir_simplepwd.
        return firstTime && step ? R.string.sdk_static_pay_fir_complexpwd :
                firstTime && !step ? R.string.sdk_static_pay_sec_complexpwd :
                        !firstTime && step ? R.string.sdk_static_pay_fir_simplepwd : R.string.sdk_static_pay_sec_simplepwd;
    }

    private void checkPwdMatch() {
        // On a match the counter resets and the MD5 of the password is sent. findType values other
        // than the two checked send nothing, and the loading dialog is shown only when a request
        // goes out.
        if (confirmPwd.equals(firstPwd)) {
            retryCount = 0;
            Bundle findTypeBundle = getArguments();
            if ("MobilePayPwd".equals(findTypeBundle.getString("findType"))) {
                LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
                netHelper.resetPwd(FunctionUtils2.md5(confirmPwd), "1");
            } else if ("".equals(findTypeBundle.getString("findType"))) {
                LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
                netHelper.resetSimPwd(FunctionUtils2.md5(confirmPwd));
            }
        } else {
            // Mismatch trace: retryCount goes from 0 to 1, then from 1 to 2, and the third
            // mismatch in a row resets it to 0 and returns to step one, swapping the statistics
            // pages back.
            if (retryCount == 2) { // 恢复到第一步
                retryCount = 0;
                setConfirmStep(false);
                showTip(false, false);
                showTip(true, true);
            } else {
                retryCount++;
            }
            ToastUtil.showMessage(ResourceUtil.getStringResource(R.string.paysdk_mobile_pwd_dismatch));
        }
        // Cleared in every case so the next entry starts empty.
        pwdEditText.clear();
    }

    @Override
    public void onDestroy() {
        // Releases the timer and drops the keyboard reference when the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        keyboard = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reopens the safe keyboard each time the fragment resumes, paired with hideKeyboard in
        // onPause.
        if (keyboard != null) {
            keyboard.show();
        }
        super.onResume();
    }

    private void hideKeyboard() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hide();
        }
    }

    /**
     * Called by RetrievePayPwdActivity.onBackPressed. In the confirm step it consumes the press by
     * returning to step one; otherwise it returns false so the activity handles the press.
     */
    public boolean handleBackPressed() {
        if (confirmStep) { // 恢复到第一步
            retryCount = 0;
            setConfirmStep(false);
            showTip(false, false);
            showTip(true, true);
            return true;
        }
        return false;
    }

    /**
     * 设置支付密码回调函数
     */
    class SetPwdResultListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            // The loading dialog is hidden before any early return, so every reply dismisses it;
            // replies that arrive after the fragment or activity is gone are otherwise ignored.
            LoadingDialog2.getInstance().hide();
            if (null == response || getActivity() == null || isDetached()) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            // "0000" is treated as success; any SpecialSecurityInfoBean payload is returned to the
            // caller in the result Intent under specialSecurityInfoBean.
            if ("0000".equals(response.getResponseCode())) {
                ToastUtil.showMessage(R.string.paysdk_pay_pwd_new);
                Intent intent = new Intent();
                SpecialSecurityInfoBean bean = (SpecialSecurityInfoBean) response.getPayload();
                if (bean != null) {
                    intent.putExtra("specialSecurityInfoBean", bean);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    }

    /**
     * 设置支付密码的回调函数
     */
    class CashierResultListener implements NetDataListener<CashierBean> {
        @Override
        public void onResponse2(CashierBean response) {
            // Same flow as SetPwdResultListener, except that the result Intent carries no extras.
            LoadingDialog2.getInstance().hide();
            if (null == response || getActivity() == null || isDetached()) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                ToastUtil.showMessage(R.string.paysdk_pay_pwd_new);
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    }
}

/*
 * Runs the two-step pay-password setup. onCreate builds two safe-keyboard controllers, then
 * onCreateView inflates the layout and initInputViews binds each controller to its input.
 * Completing the first input stores the password and switches to confirm mode. Completing the
 * second compares both entries and counts mismatches in a static counter; on a match it writes the
 * password into the fragment arguments and hands them to
 * PasswordActionHelper.registerSimplePassword. MobilePayPwdActivity routes the back key to
 * handleKeyBack, which leaves confirm mode, while showTip pairs statistics resume and pause calls
 * as the visible step changes.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardController;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.password.helper.PasswordActionHelper;

public class SetPayPwdFragment extends BaseFragment {

    /**
     * Passed as the last argument of every trackPause call in showTip.
     */
    public static final String TAG = "b";
    private View rootView;
    private SecurityPasswordEditText firstInput,
            secondInput;
    private TextView tipView;
    /**
     * True while the confirmation input is shown. handleKeyBack and onResume read it to pick the
     * active step.
     */
    private boolean isConfirming;
    private String firstPassword;
    private String secondPassword;
    /**
     * Static, so the mismatch count is shared by every instance of this fragment and outlives a
     * single screen. It is reset on a match, on the third mismatch and when backing out of confirm
     * mode.
     */
    private static int failCount = 0;

    private TimeCount countDownTimer;

    protected SafeKeyboardController firstKeyboard;
    protected SafeKeyboardController secondKeyboard;
    /**
     * Each flag lets onResume reset its controller's input only on the first resume that finds its
     * step active.
     */
    protected boolean showFirstKeyboard = true;
    protected boolean showSecondKeyboard = true;

    /**
     * 跟踪统计
     */
    private void showTip(boolean on, int resId) {
        // A true flag starts tracking the step named by resId and false ends it, so callers pair a
        // false for the old step with a true for the new one.
        if (on) {
            StatisticUtil.trackResume(this, PayResourceUtils.getString3(resId));
        } else {
            StatisticUtil.trackPause(this, PayResourceUtils.getString3(resId), TAG);
        }
    }

    private void initInputViews() {
        tipView = (TextView) rootView.findViewById(R.id.paysdk_pwd_set_tv);
        firstInput = (SecurityPasswordEditText) rootView.findViewById(R.id.skd_pwd_set_edit);
        firstInput.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String password) {
                // A password the controller judges simple is cleared and rejected with a toast,
                // and the fragment stays in first-entry mode.
                if (firstKeyboard.isSimplePassword(password)) {
                    firstInput.clear();
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_set_simplepwd_reg_edit_tip));
                    return;
                }
                firstPassword = password;
                setConfirmMode(true);
            }
        });
        // The controller must already exist here, which is why onCreate builds both controllers
        // before onCreateView calls this method.
        firstKeyboard.bindEditText(firstInput.getEditText());
        firstKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_PAY_WORD);
        // 设置安全键盘
        firstKeyboard.setSecureEnabled(true);
        firstKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                firstInput.deleteLastDigit();
            }
        });

        secondInput = (SecurityPasswordEditText) rootView.findViewById(R.id.skd_pwd_set_edit_two);
        secondInput.setCompleteListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
            @Override
            public void onPasswordComplete(String password) {
                secondPassword = password;
                passwordsMatch();
                if (failCount == 3) {
                    hideKeyboards();
                    FunctionUtils2.hideSoftKeyboard(getActivity());
                }
            }
        });
        secondKeyboard.bindEditText(secondInput.getEditText());
        secondKeyboard.setKeyboardStyle(PayNewSafeKeyboard.KEYBOARD_TYPE_PAY_WORD);
        // 设置安全键盘
        secondKeyboard.setSecureEnabled(true);
        secondKeyboard.setOnDeleteListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                secondInput.deleteLastDigit();
            }
        });
        // Starts on the first step. The matching statistics resume was already issued in
        // onCreateView.
        setConfirmMode(false);
    }

    /**
     * 两次密码一致则提交，否则提示用户
     */
    private void passwordsMatch() {

        // Trace of mismatches from a count of zero: the first raises it to 1, the second to 2, and
        // the third finds 2, resets it to 0 and returns to the first input. Every mismatch still
        // shows the toast and clears the second input.
        if (!checkPasswordMatch()) {
            if (failCount == 2) { // 三次校验失败，重新输入
                failCount = 0;
                setConfirmMode(false);
                showTip(false, R.string.sdk_static_pay_sec_pwdguide);
                showTip(true, R.string.sdk_static_pay_fir_pwdguide);
            } else {
                failCount++;
            }
            // 密码不一致，提示用户
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_dismatch));
            // 密码不一致，清空第二次输入
            secondInput.clear();

        } else {
            failCount = 0;
            Bundle bundle = getArguments();
            // 实例化请求对象并设置监听器
            PasswordActionHelper actionHelper = new PasswordActionHelper();
            // With the keyboard disabled by setting, the password is stored as
            // FunctionUtils2.hashToHexAlt of the typed value; otherwise it is stored as typed.
            // Either way it goes under paymentSimplepwd in the fragment's own argument bundle,
            // which was forwarded from the activity intent.
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                bundle.putString("paymentSimplepwd", FunctionUtils2.hashToHexAlt(secondPassword));
            } else {
                bundle.putString("paymentSimplepwd", secondPassword);
            }
            actionHelper.registerSimplePassword(bundle, this);
            // Both inputs are cleared once the registration request has been started.
            firstInput.clear();
            secondInput.clear();
        }
    }

    private void hideKeyboards() {
        if (firstKeyboard != null) {
            firstKeyboard.showKeyboard();
        }
        if (secondKeyboard != null) {
            secondKeyboard.showKeyboard();
        }
    }

    /**
     * Confirm mode shows only the second input and resets the second controller, while first-entry
     * mode shows only the first input, resets the first controller and clears both inputs. Only
     * the switch into confirm mode moves statistics tracking; callers returning to the first step
     * call showTip themselves.
     */
    public void setConfirmMode(boolean isConfirmMode) {
        if (isConfirmMode) {
            firstInput.setVisibility(View.GONE);
            secondInput.setVisibility(View.VISIBLE);
            firstKeyboard.showKeyboard();
            secondKeyboard.resetInput();
            tipView.setText(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_confirm_inittext));
            showTip(false, R.string.sdk_static_pay_fir_pwdguide);
            showTip(true, R.string.sdk_static_pay_sec_pwdguide);
        } else {
            firstInput.setVisibility(View.VISIBLE);
            secondInput.setVisibility(View.GONE);
            secondKeyboard.showKeyboard();
            firstKeyboard.resetInput();
            firstInput.clear();
            secondInput.clear();
            tipView.setText(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_inittext));
        }
        this.isConfirming = isConfirmMode;
    }

    /**
     * Consumes the event by returning true only for the back key while confirming, after dropping
     * back to the first step. In every other case it returns false and MobilePayPwdActivity falls
     * through to its default handling.
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboards();
            if (isConfirming) {
                failCount = 0;
                setConfirmMode(false);
                showTip(false, R.string.sdk_static_pay_sec_pwdguide);
                showTip(true, R.string.sdk_static_pay_fir_pwdguide);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查两次输入是否匹配，启用安全键盘时校验安全键盘输入
     */
    public boolean checkPasswordMatch() {
        // With the keyboard disabled by setting, the two captured strings are compared. Otherwise
        // the first controller compares the two input views directly.
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (secondPassword.equals(firstPassword)) {
                return true;
            }
        } else {
            // 校验密码输入
            if (firstKeyboard.isSameInput(firstInput, secondInput)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both controllers are built from the hosting activity here, before initInputViews binds
        // them.
        firstKeyboard = new SafeKeyboardController(getActivity());
        secondKeyboard = new SafeKeyboardController(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        showTip(true, R.string.sdk_static_pay_fir_pwdguide);
        rootView = inflater.inflate(R.layout.paysdk_mobile_pwd_input, null);
        ((MobilePayPwdActivity) getActivity()).setTitle(PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_title_setting));
        ((MobilePayPwdActivity) getActivity()).hideRightButton();
        interceptClicks(rootView);
        initInputViews();
        return rootView;

    }

    @Override
    public void onDestroy() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        hideKeyboards();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the controller of the step currently shown is reset, and each at most once per
        // fragment instance because its flag is cleared.
        if (firstKeyboard != null && showFirstKeyboard && !isConfirming) {
            showFirstKeyboard = false;
            firstKeyboard.resetInput();
        }
        if (secondKeyboard != null && showSecondKeyboard && isConfirming) {
            showSecondKeyboard = false;
            secondKeyboard.resetInput();
        }
    }

}

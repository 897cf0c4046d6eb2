/*
 * Routes password-input work to one of two keyboards: a popup keyboard window (popWindow) or a
 * secure edit text (SNSafeEditText) bound through bindEditText. The constructor creates the popup
 * only when KeyboardConfig reports the new keyboard unavailable, and records that choice with
 * PaySdkConfig.setSwitchValue as "0" or "1". Each later call checks isKeyboardDisabledBySetting()
 * again: if it is true the call acts on the popup, otherwise on the bound safeEditText.
 * bindEditText must therefore run before resetInput, setInputEnabled and showKeyboard, which use
 * safeEditText without a null check.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.content.Context;
import android.widget.EditText;

import com.mivaro.mobile.mpaas.safekeyboard.safeinput.SNSafeEditText;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchObserver;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;

/**
 * 键盘控制
 */
public class SafeKeyboardController {

    /**
     * Created only in the constructor's fallback branch and null otherwise, which is why every
     * popup branch checks it for null first.
     */
    private NewPaySafeKeyboardPopWindow popWindow;
    private Context context;
    /**
     * Set by bindEditText in the secure-keyboard branch and null until then.
     */
    private SNSafeEditText safeEditText;

    public SafeKeyboardController(Context context) {
        this.context = context;
        if (!KeyboardConfig.getInstance().checkKeyboardAvailable()) {
            EpaLog.error("NewPaySafeKeyboardPopWindowController", "-------老键盘-------");
            popWindow = new NewPaySafeKeyboardPopWindow(context);
            PaySdkConfig.setSwitchValue("0");
        } else {
            EpaLog.debug("NewPaySafeKeyboardPopWindowController", "-------新键盘-------");
            PaySdkConfig.setSwitchValue("1");
        }
    }

    /**
     * 绑定输入控件，设置键盘
     */
    public void bindEditText(EditText editText) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.attachEditText(editText);
            }
        } else {
            // The cast expects callers to pass an SNSafeEditText whenever the setting does not
            // disable the secure keyboard; any other EditText throws ClassCastException here.
            safeEditText = (SNSafeEditText) editText;
            safeEditText.setExtraInfo(EnvironmentUrls.getInstance().keyPartTwo);
            // 键盘选项跟随密码键盘开关
            safeEditText.setKeyboardOption(PaySwitchObserver.getKeyBoardSwitchStatus(context));
        }
    }

    public boolean isSimplePassword(String password) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            return InputValidator.isWeakPassword(password);
        } else {
            if (null != safeEditText) {
                // The pattern matches six identical digits such as 111111, or one of the listed
                // six-digit ascending or descending runs such as 123456 or 654321; 135790 matches
                // neither, so it is not simple.
                return safeEditText.matchesPattern("^(?:([0-9])\\1{5})$|012345|123456|234567|345678|456789|987654|876543|765432|654321|543210");
            }
            // With the secure keyboard active but no edit text bound yet, no password counts as
            // simple.
            return false;
        }
    }

    public void resetInput() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.show();
            }
        } else {
            safeEditText.showKeyboard();
        }
    }

    public void setInputEnabled(boolean isAutoSupport) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.setAutoShow(isAutoSupport);
            }
        } else {
            safeEditText.setEnabled(isAutoSupport);
        }
    }

    public void showKeyboard() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.dismiss();
            }
        } else {
            safeEditText.showKeyboardOnMainThread();
        }
    }

    /**
     * 收起键盘：老键盘关闭弹窗，安全键盘让输入框失去焦点.
     */
    public void hideKeyboard() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.dismiss();
            }
        } else if (null != safeEditText) {
            safeEditText.clearFocus();
        }
    }

    public void setKeyboardStyle(int keyStyle) {
        // Only the popup keyboard takes a style; in secure mode this call does nothing.
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting() && null != popWindow) {
            popWindow.setKeyboardType(keyStyle);
        }
    }

    /**
     * The delete listener is only wired to the popup keyboard; in secure mode it is dropped.
     */
    public void setOnDeleteListener(PayNewSafeKeyboard.OnDeleteClickedListener listener) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.setOnDeleteClickedListener(listener);
            }
        }
    }

    public void setSecureEnabled(boolean secureEnabled) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (null != popWindow) {
                popWindow.setLongPress(secureEnabled);
            }
        }
    }

    public void clearText(EditText editText) {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            // The popup keyboard writes into an ordinary EditText, so clearing its text is enough,
            // while the secure edit text clears its own content through reset().
            editText.setText("");
        } else {
            ((SNSafeEditText) editText).reset();
        }
    }

    public boolean isSameInput(SecurityPasswordEditText originEdittext, SecurityPasswordEditText curEdittext) {
        boolean isSame;
        // The comparison needs two secure edit texts, so in popup mode or before any bind the
        // inputs are reported as different.
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting() || null == safeEditText) {
            isSame = false;
        } else {
            SNSafeEditText curEditText = (SNSafeEditText) curEdittext.getEditText();
            SNSafeEditText originEditedText = (SNSafeEditText) originEdittext.getEditText();
            // SNSafeEditText compares the two inputs itself; this class never reads their text.
            isSame = curEditText.isSameInputAs(originEditedText);
        }
        return isSame;
    }

}

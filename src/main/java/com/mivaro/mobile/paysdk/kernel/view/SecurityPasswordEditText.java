/*
 * Collects a six-digit password through a hidden edit field and shows one dot per digit. Each
 * change to the field is moved into the password builder and the field is emptied, so the builder
 * holds the digits and the matching dot becomes visible. At six digits the listener gets the plain
 * digits when KeyboardConfig disables the secure keyboard, otherwise the payload built by
 * SNSafeEditText, and the soft input is hidden. That KeyboardConfig check is repeated in initView,
 * updatePwdImages, clear and getEditText, so it must give the same answer for the widget's whole
 * life, because only one of the two fields is ever created. Delete events from either field remove
 * the last digit and hide its dot.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.mpaas.safekeyboard.safeinput.OnDelClickedListener;
import com.mivaro.mobile.mpaas.safekeyboard.safeinput.SNSafeEditText;
import com.mivaro.mobile.mpaas.safekeyboard.util.EncryptType;
import com.mivaro.mobile.mpaas.safekeyboard.util.KeyboardType;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchObserver;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;

public class SecurityPasswordEditText extends LinearLayout {
    /**
     * Digits entered so far, normally zero to six; the edit field itself is emptied after every
     * change.
     */
    StringBuilder password;
    LayoutInflater inflater;
    /**
     * Dot at index i is visible while the password holds more than i digits.
     */
    ImageView[] pwdImages;   //秘密小圆点集合
    View contentView;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    private ImageView imageFive;
    private ImageView imageSix;

    private SNSafeEditText safeEditText;
    private SdkSecurityEditText simpleEditText;

    public SecurityEditCompleListener completeListener;


    /**
     * 输入完成的监听
     */
    public interface SecurityEditCompleListener {
        /**
         * In the plain-keyboard mode this receives the unencrypted digits, despite the parameter
         * name.
         */
        void onPasswordComplete(String encryptedPassword);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        password = new StringBuilder();
        initView();
    }

    private void initView() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            contentView = inflater.inflate(R.layout.pay_kernel_simple_pwd_widget, null);
            simpleEditText = (SdkSecurityEditText) contentView.findViewById(R.id.sdk2_pwd_edit_simple);
            simpleEditText.addTextChangedListener(textWatcher);
            simpleEditText.setDelKeyListener(new SdkSecurityEditText.OnDelKeyEventListener() {
                @Override
                public void onDelKey() {
                    deleteLastDigit();
                }
            });
        } else {
            contentView = inflater.inflate(R.layout.pay_kernel_simple_pwd_widget_new, null);
            safeEditText = (SNSafeEditText) contentView.findViewById(R.id.sdk2_pwd_edit_simple_new);
            safeEditText.addTextChangedListener(textWatcher);
            safeEditText.setOnDelClickedListener(new OnDelClickedListener() {
                @Override
                public void onDelClicked(View v) {
                    deleteLastDigit();
                }
            });

             // All options are applied before showKeyboard so the secure keyboard opens already
             // numeric and in MD5_RSA mode.
             safeEditText.setExtraInfo(EnvironmentUrls.getInstance().keyPartTwo);
             safeEditText.setKeyboardOption(PaySwitchObserver.getKeyBoardSwitchStatus(getContext()));
            safeEditText.setKeyParam(KeyboardType.NUMBER);
            safeEditText.setEncryptMode(EncryptType.MD5_RSA);
            safeEditText.setShowOriginalData(false);
            safeEditText.setClearIconVisible(false);
            safeEditText.showKeyboard();
        }
        imageOne = (ImageView) contentView.findViewById(R.id.sdk2_pwd_one_img);
        imageTwo = (ImageView) contentView.findViewById(R.id.sdk2_pwd_two_img);
        imageFour = (ImageView) contentView.findViewById(R.id.sdk2_pwd_four_img);
        imageFive = (ImageView) contentView.findViewById(R.id.sdk2_pwd_five_img);
        imageSix = (ImageView) contentView.findViewById(R.id.sdk2_pwd_six_img);
        imageThree = (ImageView) contentView.findViewById(R.id.sdk2_pwd_three_img);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The array follows the on-screen order one to six, not the order the views were looked up
        // in.
        pwdImages = new ImageView[]{imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix};
        this.addView(contentView, params);
    }

    /**
     * Example: password "12", user types 3, so s is "3", the password becomes "123", dot index 2
     * is shown, and the field is cleared.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field below fires this method again with empty text; this return stops
            // that from being processed.
            if (s.toString().length() == 0) {
                return;
            }
            // Input after six digits is dropped but still cleared from the field.
            if (password.length() >= 6) {
                // do nothing.

            } else {
                password.append(s.toString());
                updatePwdImages();
            }
            s.delete(0, s.length());
        }
    };

    /**
     * 更新密码框
     */
    private void updatePwdImages() {
        String pwd = password.toString();
        int pwdLen = pwd.length();
        // pwdLen is at least 1 here, because the method is only called right after non-empty text
        // was appended.
        if (pwdLen <= 6) {
            pwdImages[pwdLen - 1].setVisibility(VISIBLE);
        }
        if (pwdLen == 6) {
            if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
                if (completeListener != null) {
                    completeListener.onPasswordComplete(pwd);
                }
                FunctionUtils2.hideSoftInputForView(getContext(), simpleEditText);
            } else {
                if (completeListener != null) {
                    // In secure mode the payload comes from SNSafeEditText instead of the pwd
                    // digits.
                    completeListener.onPasswordComplete(safeEditText.buildEncryptedPayload());
                }
                FunctionUtils2.hideSoftInputForView(getContext(), safeEditText);
            }
        }
    }

    /**
     * 自删除
     */
    public void deleteLastDigit() {
        int len = password.toString().length();
        int start;
        int end;
        if (len == 0) {
            return;
        } else if (len > 0 && len <= 6) {
            start = len - 1;
            end = len;
            password.delete(start, end);
        }
        pwdImages[len - 1].setVisibility(INVISIBLE);
    }


    public void setCompleteListener(SecurityEditCompleListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * 清理密码
     */
    public void clear() {
        if (password != null) {
            password.delete(0, password.length());
        }
        // Only the secure field needs resetting; the simple field is already empty because the
        // watcher clears it after every change.
        if (!KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            if (safeEditText != null) {
                safeEditText.reset();
            }
        }
        for (ImageView num : pwdImages) {
            num.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns the field created for the current keyboard mode; the other one is null.
     */
    public EditText getEditText() {
        if (KeyboardConfig.getInstance().isKeyboardDisabledBySetting()) {
            return simpleEditText;
        }
        return safeEditText;
    }
}

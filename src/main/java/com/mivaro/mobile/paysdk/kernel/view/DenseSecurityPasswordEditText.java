/*
 * Password widget that inflates one of two layouts depending on whether the secure keyboard is
 * disabled by a setting. One layout holds a plain EditText; the other holds an SNSafeEditText set
 * up for character input with MD5_RSA encryption and hidden text. getPasswordText and getEditText
 * re-read the same setting on every call. Only the field chosen in initView is assigned, so the
 * setting must stay the same between construction and these calls.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.mpaas.safekeyboard.safeinput.SNSafeEditText;
import com.mivaro.mobile.mpaas.safekeyboard.util.EncryptType;
import com.mivaro.mobile.mpaas.safekeyboard.util.KeyboardType;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.PaySwitchObserver;

public class DenseSecurityPasswordEditText extends LinearLayout {
    private SNSafeEditText secureEdit;
    private EditText oldPasswordEdit;
    LayoutInflater inflater;
    View inflatedView;

    public DenseSecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        boolean disable = KeyboardConfig.getInstance().isKeyboardDisabledBySetting();
        if (disable) {
            // Inflated without a parent and then added below with explicit match-parent width and
            // wrap-content height, so the layout root's own layout parameters are not used.
            inflatedView = inflater.inflate(R.layout.pay_kernel_dense_pwd_widget, null);
            oldPasswordEdit = (EditText) inflatedView.findViewById(R.id.sheet_pay_dense_edit_old);
        } else {
            inflatedView = inflater.inflate(R.layout.pay_kernel_dense_pwd_widget_new, null);
            secureEdit = (SNSafeEditText) inflatedView.findViewById(R.id.sheet_pay_dense_edit_new);
            secureEdit.setExtraInfo(EnvironmentUrls.getInstance().keyPartTwo);
            secureEdit.setKeyboardOption(PaySwitchObserver.getKeyBoardSwitchStatus(getContext()));
            secureEdit.setKeyParam(KeyboardType.CHARACTER);
            secureEdit.setEncryptMode(EncryptType.MD5_RSA);
            //不显示密码明文
            secureEdit.setShowOriginalData(false);
            secureEdit.setClearIconVisible(false);
            // The keyboard is requested as soon as the view is built.
            secureEdit.showKeyboard();
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(inflatedView, params);
    }

    /**
     * 复杂密码解密后的原文（旧），复杂密码加密后的原文（新）
     */
    public String getPasswordText() {
        boolean disable = KeyboardConfig.getInstance().isKeyboardDisabledBySetting();
        // The plain path returns trimmed text, dropping leading and trailing spaces; the secure
        // path returns whatever buildEncryptedPayload produces, without trimming.
        return disable ? oldPasswordEdit.getText().toString().trim() : secureEdit.buildEncryptedPayload();
    }

    public EditText getEditText() {
        boolean disable = KeyboardConfig.getInstance().isKeyboardDisabledBySetting();
        return disable ? oldPasswordEdit : secureEdit;
    }
}

/*
 * A 45-high password row holds a field, a delete button, a show-password switch and a
 * forget-password link. Text, focus and switch-state events are forwarded to
 * LoginPasswordListener. A tap on the link is forwarded to ForgetPassWordListener. Both listeners
 * are null-checked when each event fires, so they can be set at any time after construction. The
 * delete button starts hidden and appears only when the field gains focus with text.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPasswordView extends LinearLayout {
    private Context context;

    private ForgetPassWordListener forgetListener;

    private LoginPasswordListener passwordListener;

    public void setPasswordListener(LoginPasswordListener listener) {
        passwordListener = listener;
    }

    private PasswordViewHolder views;

    public CustomPasswordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 45f));
        addView(View.inflate(context, R.layout.login_password_view2, null), params);
        views = new PasswordViewHolder();
        views.passwordInput = findViewById(R.id.password);
        views.deleteButton = findViewById(R.id.img_delete_password);
        views.showSwitch = findViewById(R.id.sbv_password_show);
        views.deleteButton.setOperEditText(views.passwordInput);
        views.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                views.passwordInput.setText("");
            }
        });
        // The button starts GONE and stays hidden until the focus listener finds text.
        views.deleteButton.setVisibility(View.GONE);
        views.forgetView = findViewById(R.id.tv_forget);
        views.forgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forgetListener != null) {
                    forgetListener.onForgetClick();
                }
            }
        });
        // This must run after the views above are found, because it dereferences passwordInput and
        // showSwitch.
        setupListeners();
    }

    private void setupListeners() {
        views.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setPassword and for the delete button's clear,
                // not only for typing.
                if (passwordListener != null) {
                    passwordListener.onPasswordTextChanged(s);
                }
            }
        });

        views.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (passwordListener != null) {
                    passwordListener.onPasswordFocusChange(hasFocus);
                }
                //如果有焦点，且有文本，就显示X按钮
                if (hasFocus && !TextUtils.isEmpty(views.passwordInput.getText())) {
                    views.deleteButton.setVisibility(VISIBLE);
                } else {
                    views.deleteButton.setVisibility(GONE);
                }
            }
        });

        // 无障碍化显示密码按钮
        views.showSwitch.setContentDescription(context.getString(R.string.login_b_register_psw_show));
        // The switch state is only forwarded; this view does not change how the password text is
        // displayed.
        views.showSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                if (passwordListener != null) {
                    passwordListener.onShowPasswordChanged(state);
                }
            }
        });
    }

    public void setPassword(String password) {
        views.passwordInput.setText(password);
        // INVISIBLE keeps the button's layout space, unlike GONE in the focus handler.
        views.deleteButton.setVisibility(INVISIBLE);
    }

    public String getPassword() {
        // Trimming drops leading and trailing spaces, so " pw1 " returns "pw1".
        return views.passwordInput.getText().toString().trim();
    }

    public boolean isPasswordFocused() {
        // isFocused is true only when the field itself holds focus, not a descendant.
        return views.passwordInput.isFocused();
    }

    public void requestPasswordFocus() {
        // If the field gains focus, the focus listener runs and updates the delete button and the
        // password listener.
        views.passwordInput.requestFocus();
    }

    public EditText getPasswordInput() {
        return views.passwordInput;
    }

    private class PasswordViewHolder {
        private EditText passwordInput;

        private DelImgView deleteButton;

        private SwitchButtonViewNew showSwitch;

        private TextView forgetView;
    }

    public interface LoginPasswordListener {
        void onPasswordTextChanged(Editable editable);

        void onPasswordFocusChange(boolean focused);

        void onShowPasswordChanged(boolean state);
    }

    public void setForgetListener(ForgetPassWordListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    public interface ForgetPassWordListener {
        void onForgetClick();
    }
}

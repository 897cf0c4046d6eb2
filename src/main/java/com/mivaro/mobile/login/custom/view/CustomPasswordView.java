/*
 * Builds a 44dp labeled password row from a layout, and setMode configures it for login or
 * register. Login mode forwards text changes, focus changes and the show-password switch state to
 * one listener. Register mode only keeps the delete button in step with focus and text. setMode
 * must run after construction for any listener to be attached.
 */
package com.mivaro.mobile.login.custom.view;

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
import com.mivaro.mobile.newlogin.view.SwitchButtonViewNew;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPasswordView extends LinearLayout {
    private Context context;
    private PasswordHolder views;
    /**
     * May stay null; every forwarding callback checks it first.
     */
    private LoginPasswordListener passwordListener;

    public void setLoginPasswordListener(LoginPasswordListener listener) {
        this.passwordListener = listener;
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this.context, 44.0F));
        final View view = View.inflate(context, R.layout.password_view, null);
        addView(view, ll);
        // Child lookups must follow addView, since findViewById searches only attached
        // descendants.
        initViews();
    }

    private void initViews() {
        views = new PasswordHolder();
        views.titleView = (TextView) findViewById(R.id.textView);
        views.passwordInput = (EditText) findViewById(R.id.password);
        views.deleteButton = (DelImgView) findViewById(R.id.img_delete_password);
        views.showSwitch = (SwitchButtonViewNew) findViewById(R.id.sbv_password_show);
    }

    /**
     * 1: login, 2: register.
     */
    public void setMode(int type) {
        // Type 1 is login; values other than 1 or 2 leave the row unconfigured.
        if (type == 1) {
            views.titleView.setText(context.getString(R.string.logon_password));
            views.passwordInput.setHint(context.getString(R.string.logon_pwd_hint));
            // The delete button clears this password field.
            views.deleteButton.setOperEditText(views.passwordInput);
            views.passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (passwordListener != null) {
                        passwordListener.onAfterTextChanged(s);
                    }
                }
            });
            // The listener is told of the focus change before the delete button is updated.
            views.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (passwordListener != null) {
                        passwordListener.onFocusChanged(hasFocus);
                    }

                    // The delete button is visible only when the field is focused and non-empty;
                    // otherwise INVISIBLE keeps its space in the row.
                    if (hasFocus && !TextUtils.isEmpty(views.passwordInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
            // Only reports the switch's checked state; this class does not change the field's
            // input type itself.
            views.showSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean isCheck) {
                    if (passwordListener != null) {
                        passwordListener.onShowPasswordChanged(isCheck);
                    }
                }
            });
        } else if (type == 2) {
            // Register mode sets only the title, hint, delete target and focus handling; no
            // listener is notified and the switch is not wired.
            views.titleView.setText(context.getString(R.string.register_password));
            views.passwordInput.setHint(context.getString(R.string.register_password_hint));
            views.deleteButton.setOperEditText(views.passwordInput);
            views.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(views.passwordInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * setText does not re-run the focus listener, so the delete button is hidden directly.
     */
    public void setPassword(String password) {
        views.passwordInput.setText(password);
        views.deleteButton.setVisibility(INVISIBLE);
    }

    /**
     * Strips leading and trailing whitespace, so "  pw " returns "pw".
     */
    public String getPassword() {
        return views.passwordInput.getText().toString().trim();
    }

    /**
     * isFocused reports only this field's own focus.
     */
    public boolean isPasswordFocused() {
        return views.passwordInput.isFocused();
    }

    /**
     * May move focus here, which in turn runs the focus listener set by setMode.
     */
    public void requestPasswordFocus() {
        views.passwordInput.requestFocus();
    }

    public EditText getPasswordInput() {
        return views.passwordInput;
    }

    /**
     * Holds the views found once in initViews.
     */
    private class PasswordHolder {
        private TextView titleView;
        private EditText passwordInput;
        private DelImgView deleteButton;
        private SwitchButtonViewNew showSwitch;
    }

    /**
     * Mode 1 callbacks; onShowPasswordChanged receives the switch's checked state.
     */
    public interface LoginPasswordListener {
        void onAfterTextChanged(Editable s);

        void onFocusChanged(boolean hasFocus);

        void onShowPasswordChanged(boolean isShow);
    }
}

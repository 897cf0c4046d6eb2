/*
 * Builds a 44dp labeled verification-code row holding a code field, a delete button and a
 * RegetCodeButton, configured through setMode. Login mode forwards to one listener the field's
 * text and focus changes, reget clicks, and the button's countdown progress and finish. It also
 * sets a 60-second countdown. Register mode only manages the delete button. Separate methods show
 * or hide the soft keyboard for the code field on request.
 */
package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPhoneVerifyCodeView extends LinearLayout {
    private Context context;
    private PhoneVerifyCodeHolder views;
    /**
     * Receives all mode 1 events; null is allowed and is checked before each call.
     */
    private LoginPhoneVerifyCodeListener verifyCodeListener;

    public void setLoginPhoneVerifyCodeListener(LoginPhoneVerifyCodeListener listener) {
        this.verifyCodeListener = listener;
    }

    public CustomPhoneVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this.context, 44.0F));
        final View view = View.inflate(context, R.layout.phone_verifycode_view, null);
        addView(view, ll);
        // Runs after addView so findViewById can reach the inflated children.
        initViews();
    }

    private void initViews() {
        views = new PhoneVerifyCodeHolder();
        views.titleView = (TextView) findViewById(R.id.textView);
        views.codeInput = (EditText) findViewById(R.id.check_code_input_phone_verifycode);
        views.deleteButton = (DelImgView) findViewById(R.id.img_delete_phone_verifycode);
        views.dividerLine = findViewById(R.id.divider_line);
        views.regetButton = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again);
    }

    /**
     * 1: login, 2: register.
     */
    public void setMode(int type) {
        // Type 1 is login; values other than 1 and 2 leave the row as inflated.
        if (type == 1) {
            views.titleView.setText(context.getString(R.string.logon_phone_verifycode));
            views.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            views.deleteButton.setOperEditText(views.codeInput);
            // The divider is hidden only in this mode; mode 2 leaves it as the layout defines it.
            views.dividerLine.setVisibility(GONE);
            views.codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (verifyCodeListener != null) {
                        verifyCodeListener.onAfterTextChanged(s);
                    }
                }
            });
            views.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (verifyCodeListener != null) {
                        verifyCodeListener.onFocusChanged(hasFocus);
                    }

                    // The delete button shows only while the field is focused and holds text; a
                    // focused field holding 12 shows it, an empty one hides it.
                    if (hasFocus && !TextUtils.isEmpty(views.codeInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
            // Only reports the click; this class does not start the countdown here.
            views.regetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyCodeListener != null) {
                        verifyCodeListener.onRegetClick();
                    }
                }
            });
            // Relays the button's countdown callbacks, passing through whatever codeType was set
            // on it.
            views.regetButton.setCountDownListener(new RegetCodeButton.CountDownListener() {
                @Override
                public void onFinished(int codeType) {
                    if (verifyCodeListener != null) {
                        verifyCodeListener.onCountDownFinished(codeType);
                    }
                }

                @Override
                public void onProgress(int codeType) {
                    if (verifyCodeListener != null) {
                        verifyCodeListener.onCountDownProgress(codeType);
                    }
                }
            });
            // With 60 seconds, onCountDownProgress fires on the 21st tick, when 40 is displayed.
            // onCountDownFinished fires about 61 seconds after startCountDown.
            views.regetButton.setTotalSeconds(60);
        } else if (type == 2) {
            // Register mode wires no reget click or countdown listener and sets no total here. The
            // button keeps its own defaults, so it counts 90 seconds unless a total is set
            // elsewhere.
            views.titleView.setText(context.getString(R.string.logon_phone_verifycode));
            views.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            views.deleteButton.setOperEditText(views.codeInput);
            views.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(views.codeInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other views' setters, this one leaves the delete button's visibility unchanged.
     */
    public void setVerifyCode(String verifyCode) {
        views.codeInput.setText(verifyCode);
    }

    public String getVerifyCode() {
        // Returns trimmed text, so a pasted " 1234 " yields "1234".
        return views.codeInput.getText().toString().trim();
    }

    public EditText getVerifyCodeInput() {
        return views.codeInput;
    }

    /**
     * This class never calls startCountDown or setCodeType on the button; they are reachable
     * through this getter.
     */
    public RegetCodeButton getRegetCodeButton() {
        return views.regetButton;
    }

    public boolean isVerifyCodeFocused() {
        return views.codeInput.isFocused();
    }

    /**
     * Focus is requested first so the keyboard targets this field, and the input type is switched
     * to digits before the keyboard is shown.
     */
    public void showKeyboard() {
        views.codeInput.requestFocus();
        views.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager imm = (InputMethodManager) views.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(views.codeInput, 0);
            // toggleSoftInput flips the current keyboard state, using SHOW_FORCED when showing and
            // HIDE_IMPLICIT_ONLY when hiding.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Clears focus before hiding; if the field was focused, this runs the focus listener and so
     * hides the delete button.
     */
    public void hideKeyboard() {
        views.codeInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) views.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard regardless of how it was shown.
            imm.hideSoftInputFromWindow(views.codeInput.getWindowToken(), 0);
        }
    }


    /**
     * Holds the views looked up once in initViews.
     */
    private class PhoneVerifyCodeHolder {
        private TextView titleView;
        private EditText codeInput;
        private DelImgView deleteButton;
        private View dividerLine;
        private RegetCodeButton regetButton;
    }

    /**
     * onCountDownProgress and onCountDownFinished receive the button's codeType unchanged.
     */
    public interface LoginPhoneVerifyCodeListener {
        void onAfterTextChanged(Editable s);

        void onFocusChanged(boolean hasFocus);

        void onCountDownFinished(int codeType);

        void onCountDownProgress(int codeType);

        void onRegetClick();
    }
}

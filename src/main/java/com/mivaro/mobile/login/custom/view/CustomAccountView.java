/*
 * Builds a 44dp-tall labeled input row from a layout, and setMode configures it as an
 * account-login, phone-login or register-phone field. Modes 1 and 2 share the autocomplete field
 * and forward its text, focus, layout and chooser-click events to one of two listener interfaces.
 * Mode 3 switches to the plain phone field and only manages the delete button. The delete button
 * is shown only while the active field has focus and holds text. Callers must call setMode after
 * construction, since in this class only setMode attaches listeners.
 */
package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomAccountView extends LinearLayout {
    private Context context;
    /**
     * Holds the child views looked up once in initViews; every later method reads the widgets
     * through it.
     */
    private AccountHolder views;
    /**
     * Only one of these two listeners is notified, depending on setMode: this one in mode 1, the
     * phone listener in mode 2. Either may be null, and each callback checks for that first.
     */
    private LoginAccountListener accountListener;
    private LoginPhoneListener phoneListener;

    public void setLoginAccountListener(LoginAccountListener listener) {
        this.accountListener = listener;
    }

    public void setLoginPhoneListener(LoginPhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Row height is 44 dp converted to pixels, and the inflated layout takes the full parent
        // width.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this.context, 44.0F));
        final View view = View.inflate(context, R.layout.account_view, null);
        addView(view, ll);
        // Lookups must follow addView, because findViewById searches this view's descendants and
        // the layout is not attached until then.
        initViews();
    }

    private void initViews() {
        views = new AccountHolder();
        views.titleView = (TextView) findViewById(R.id.textView);
        views.accountInput = (AutoCompleteTextView) findViewById(R.id.account);
        views.phoneInput = (EditText) findViewById(R.id.phone);
        views.deleteButton = (DelImgView) findViewById(R.id.img_delete_account);
        views.chooseAccountLayout = (LinearLayout) findViewById(R.id.choose_account);
        views.chooseIcon = (ImageView) findViewById(R.id.iv_choose_account);
    }

    /**
     * 1: account login, 2: phone login, 3: register.
     */
    public void setMode(int type) {
        // Type 1 configures the account field; any type other than 1, 2 or 3 changes nothing.
        if (type == 1) {
            views.titleView.setText(context.getString(R.string.logon_account));
            views.accountInput.setHint(context.getString(R.string.logon_account_hint));
            views.accountInput.setVisibility(VISIBLE);
            views.phoneInput.setVisibility(GONE);
            // Points the delete button at the field it clears: the autocomplete field here and in
            // mode 2, the phone field in mode 3.
            views.deleteButton.setOperEditText(views.accountInput);
            views.chooseAccountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountListener != null) {
                        accountListener.onChooseClick();
                    }
                }
            });
            // Global layout callbacks fire on every layout pass of the view tree, so onInputLayout
            // may run many times.
            views.accountInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (accountListener != null) {
                        accountListener.onInputLayout();
                    }
                }
            });
            views.accountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (accountListener != null) {
                        accountListener.onAfterTextChanged(s);
                    }
                }
            });
            // The listener is told first, then the delete button's visibility is set from focus
            // and current text. A focused field holding abc shows it; an unfocused or empty field
            // hides it as INVISIBLE, so the row keeps its space.
            views.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (accountListener != null) {
                        accountListener.onFocusChanged(hasFocus);
                    }

                    if (hasFocus && !TextUtils.isEmpty(views.accountInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
            // Same repeated-layout behavior as the input field, reported as onIconLayout.
            views.chooseIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (accountListener != null) {
                        accountListener.onIconLayout();
                    }
                }
            });
        } else if (type == 2) {
            // Phone login reuses the autocomplete field rather than the separate phone field; its
            // events go to phoneListener instead of accountListener.
            views.titleView.setText(context.getString(R.string.union_logon_phonenumber));
            views.accountInput.setHint(context.getString(R.string.logon_phone_hint));
            // Caps typed input at 11 characters, and the next line restricts the keyboard to
            // digits.
            views.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            views.accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            views.accountInput.setVisibility(VISIBLE);
            views.phoneInput.setVisibility(GONE);
            views.deleteButton.setOperEditText(views.accountInput);
            views.chooseAccountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneListener != null) {
                        phoneListener.onChooseClick();
                    }
                }
            });
            views.accountInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (phoneListener != null) {
                        phoneListener.onInputLayout();
                    }
                }
            });
            views.accountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (phoneListener != null) {
                        phoneListener.onAfterTextChanged(s);
                    }
                }
            });
            views.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (phoneListener != null) {
                        phoneListener.onFocusChanged(hasFocus);
                    }

                    // Same show-or-hide rule as mode 1, applied to the autocomplete field.
                    if (hasFocus && !TextUtils.isEmpty(views.accountInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
            views.chooseIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (phoneListener != null) {
                        phoneListener.onIconLayout();
                    }
                }
            });
        } else if (type == 3) {
            // Register mode hides the autocomplete field, shows the phone field and notifies
            // neither listener.
            views.titleView.setText(context.getString(R.string.register_phonenumber));
            views.phoneInput.setHint(context.getString(R.string.union_logon_phonenumber_hint));
            views.accountInput.setVisibility(GONE);
            views.phoneInput.setVisibility(VISIBLE);
            views.deleteButton.setOperEditText(views.phoneInput);
            // This is the only handler in mode 3: the delete button follows the phone field's
            // focus and text.
            views.phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(views.phoneInput.getText())) {
                        views.deleteButton.setVisibility(VISIBLE);
                    } else {
                        views.deleteButton.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Setting text in code does not change focus, so the focus listener does not run; the delete
     * button is therefore hidden directly.
     */
    public void setAccount(String account) {
        views.accountInput.setText(account);
        views.deleteButton.setVisibility(INVISIBLE);
    }

    /**
     * Always reads the autocomplete field, whatever mode is set, and strips surrounding
     * whitespace.
     */
    public String getAccount() {
        return views.accountInput.getText().toString().trim();
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setChooseAccountVisibility(int visibility) {
        views.chooseAccountLayout.setVisibility(visibility);
    }

    public boolean isAccountFocused() {
        return views.accountInput.hasFocus();
    }

    /**
     * Returns the live widget, so changes made through it affect this row directly.
     */
    public AutoCompleteTextView getAccountInput() {
        return views.accountInput;
    }

    public ImageView getChooseIcon() {
        return views.chooseIcon;
    }

    /**
     * Plain holder for the inflated child views; its fields are set only in initViews.
     */
    private class AccountHolder {
        private TextView titleView;
        private AutoCompleteTextView accountInput;
        private EditText phoneInput;
        private DelImgView deleteButton;
        private LinearLayout chooseAccountLayout;
        private ImageView chooseIcon;
    }

    /**
     * Receives mode 1 events; onAfterTextChanged gets the live Editable, so edits to it change the
     * field.
     */
    public interface LoginAccountListener {
        void onAfterTextChanged(Editable s);

        void onFocusChanged(boolean hasFocus);

        void onInputLayout();

        void onChooseClick();

        void onIconLayout();
    }

    /**
     * Same callback set as the account listener, used only in mode 2.
     */
    public interface LoginPhoneListener {
        void onAfterTextChanged(Editable s);

        void onFocusChanged(boolean hasFocus);

        void onInputLayout();

        void onChooseClick();

        void onIconLayout();
    }
}

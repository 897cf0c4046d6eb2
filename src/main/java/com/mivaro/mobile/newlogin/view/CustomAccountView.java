/*
 * A 44-high input row holds one field, a delete button, and a choose-account area with its icon.
 * setLoginMode configures the row as an account field (mode 1) or a phone-number field (mode 2).
 * Each mode sets the hint and a length cap. It then routes click, layout, text and focus events to
 * the listener interface for that mode. The listeners are null-checked each time an event fires,
 * so they can be assigned before or after setLoginMode. All child views are looked up once, in the
 * constructor, so setLoginMode and the accessors can be called at any time after construction.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomAccountView extends LinearLayout {
    private Context context;

    /**
     * Read by the account-mode callbacks when each event fires, so assigning it after
     * setLoginMode(1) still takes effect.
     */
    private LoginAccountListener accountListener;
    private LoginPhoneListener phoneListener;

    public void setAccountListener(LoginAccountListener listener) {
        accountListener = listener;
    }

    /**
     * Filled once by initView during construction; every other method dereferences these views
     * directly.
     */
    private AccountViewHolder views;

    public CustomAccountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        // The row's height comes from DimenUtils.dip2px with 44f, and its width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.login_account_view_zm, null), params);

        views = new AccountViewHolder();
        views.accountInput = findViewById(R.id.account);
        views.deleteButton = findViewById(R.id.img_delete_account);
        views.chooseAccountLayout = findViewById(R.id.choose_account);
        views.chooseAccountIcon = findViewById(R.id.iv_choose_account);

        views.deleteButton.setOperEditText(views.accountInput);
        views.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs the mode's TextWatcher, so the mode listener
                // receives an empty Editable.
                views.accountInput.setText("");
            }
        });
    }

    // 1：帐号模式 2：手机号模式
    public void setLoginMode(int mode) {
        // Any value other than 1 or 2 leaves the inflated field untouched, with no hint, filter or
        // listeners.
        switch (mode) {
            case 1:
                setupAccountMode();
                break;
            case 2:
                setupPhoneMode();
                break;
            default:
                break;
        }
    }

    private void setupAccountMode() {
        views.accountInput.setHint(context.getString(R.string.login_logon_account_hint_new2));
        views.accountInput.setVisibility(VISIBLE);
        // 限制64个字符
        views.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        // 切换帐号
        views.chooseAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListener != null) {
                    accountListener.onChooseClick();
                }
            }
        });
        // A global layout listener fires on every layout pass of the view tree, not once, so
        // onInputLayout can be called many times; this class does not remove it.
        views.accountInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (accountListener != null) {
                    accountListener.onInputLayout();
                }
            }
        });

        // addTextChangedListener adds a watcher rather than replacing one, so each
        // setupAccountMode call registers one more.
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
                    accountListener.onAccountTextChanged(s);
                }
            }
        });

        // Unlike the text watcher, this replaces any earlier focus listener, including the
        // phone-mode one.
        views.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (accountListener != null) {
                    accountListener.onAccountFocusChange(hasFocus);
                }
                //如果有焦点，且有文本，就显示X按钮
                if (hasFocus && !TextUtils.isEmpty(views.accountInput.getText())) {
                    views.deleteButton.setVisibility(VISIBLE);
                } else {
                    views.deleteButton.setVisibility(GONE);
                }
            }
        });
        views.chooseAccountIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (accountListener != null) {
                    accountListener.onIconLayout();
                }
            }
        });
    }

    private void setupPhoneMode() {
        views.accountInput.setHint(context.getString(R.string.login_logon_account_hint_new_phone));
        // The 11-character cap pairs with TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        views.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        views.accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        views.accountInput.setVisibility(VISIBLE);
        // 切换帐号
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
                    phoneListener.onAccountTextChanged(s);
                }
            }
        });

        views.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (phoneListener != null) {
                    phoneListener.onAccountFocusChange(hasFocus);
                }
                //如果有焦点，且有文本，就显示X按钮
                if (hasFocus && !TextUtils.isEmpty(views.accountInput.getText())) {
                    views.deleteButton.setVisibility(VISIBLE);
                } else {
                    views.deleteButton.setVisibility(GONE);
                }
            }
        });
        views.chooseAccountIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (phoneListener != null) {
                    phoneListener.onIconLayout();
                }
            }
        });
    }

    public void setAccount(String account) {
        views.accountInput.setText(account);
        // INVISIBLE keeps the button's space in the layout, while the focus handler uses GONE; the
        // new text still reaches the mode's TextWatcher.
        views.deleteButton.setVisibility(INVISIBLE);
    }

    public String getAccount() {
        // Surrounding whitespace is dropped, so " 13800 " returns "13800" and an empty field
        // returns "".
        return views.accountInput.getText().toString().trim();
    }

    public void setChooseAccountVisibility(int visibility) {
        views.chooseAccountLayout.setVisibility(visibility);
    }

    public boolean isAccountFocused() {
        // hasFocus is also true when a descendant of the field holds focus.
        return views.accountInput.hasFocus();
    }

    public AutoCompleteTextView getAccountInput() {
        return views.accountInput;
    }

    public ImageView getChooseAccountIcon() {
        return views.chooseAccountIcon;
    }

    private class AccountViewHolder {
        private AutoCompleteTextView accountInput;

        private DelImgView deleteButton;

        private LinearLayout chooseAccountLayout;
        private ImageView chooseAccountIcon;
    }

    /**
     * These are the callbacks for mode 1; each one is invoked only when accountListener is
     * non-null at the moment of the event.
     */
    public interface LoginAccountListener {

        void onChooseClick();

        void onAccountTextChanged(Editable editable);

        void onAccountFocusChange(boolean focused);

        void onInputLayout();

        void onIconLayout();
    }

    /**
     * These are the same five callbacks for mode 2, driven by the phoneListener field.
     */
    public interface LoginPhoneListener {

        void onChooseClick();

        void onAccountTextChanged(Editable editable);

        void onAccountFocusChange(boolean focused);

        void onInputLayout();

        void onIconLayout();
    }
}

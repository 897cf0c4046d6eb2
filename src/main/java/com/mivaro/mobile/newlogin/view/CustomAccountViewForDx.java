/*
 * A 44-high input row holds one field, a delete button, and a choose-account area with its icon.
 * It uses a different layout and adds phone-number handling built on PhoneEditText. setLoginMode
 * chooses account mode (1) or phone mode (2). In phone mode, text changes go through the
 * PhoneEditText itself, which acts as its own TextWatcher. Focus, click and layout events are
 * forwarded to phoneListener. In account mode there is no text watcher, and LoginAccountListener
 * has no text callback.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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

public class CustomAccountViewForDx extends LinearLayout {
    private Context context;

    private LoginAccountListener accountListener;
    /**
     * The focus, click and layout callbacks read this field when each event fires, but the input
     * receives it only once, inside setupPhoneMode.
     */
    private LoginPhoneListener phoneListener;

    /**
     * Call this before setLoginMode(2); otherwise the PhoneEditText is not given the listener and
     * text callbacks do not reach it.
     */
    public void setPhoneListener(LoginPhoneListener listener) {
        phoneListener = listener;
    }

    private AccountForDxViewHolder views;

    public CustomAccountViewForDx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 44f));
        // The row's height comes from DimenUtils.dip2px with 44f.
        addView(View.inflate(context, R.layout.login_account_view2, null), params);

        views = new AccountForDxViewHolder();
        views.accountInput = findViewById(R.id.account);
        views.deleteButton = findViewById(R.id.img_delete_account);
        views.chooseAccountLayout = findViewById(R.id.choose_account);
        views.chooseAccountIcon = findViewById(R.id.iv_choose_account);

        views.deleteButton.setOperEditText(views.accountInput);
        views.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                views.accountInput.setText("");
            }
        });
    }

    /**
     * The hint is a SpannableString with AbsoluteSizeSpan(15, true), so 15 is in dip, covering 0
     * to length; it sizes only the hint, not the typed text.
     */
    private void applyHint(AutoCompleteTextView textView) {
        SpannableString ss = new SpannableString(context.getString(R.string.login_logon_account_hint_new_phone2));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setHint(ss);
    }

    // 1：帐号模式 2：手机号模式
    public void setLoginMode(int mode) {
        // Any value other than 1 or 2 leaves the field as inflated.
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
        // Replaces the whole filter array, so a length limit from the layout no longer applies.
        views.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        views.accountInput.setVisibility(VISIBLE);
        // 切换帐号
        views.chooseAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListener != null) {
                    accountListener.onChooseClick();
                }
            }
        });
        // A global layout listener runs on every layout pass, so onInputLayout may fire
        // repeatedly.
        views.accountInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (accountListener != null) {
                    accountListener.onInputLayout();
                }
            }
        });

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
        // Phone mode uses the spanned 15-dip hint, while account mode uses a plain string hint.
        applyHint(views.accountInput);
        // 限制13个字符
        views.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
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

        // PhoneEditText 自身作为 TextWatcher 监听输入
        if (null != phoneListener) {
            // If phoneListener is null at this point the call is skipped, and the input keeps
            // whatever listener it already had.
            views.accountInput.setPhoneListener(phoneListener);
        }
        // This compiles because PhoneEditText is a TextWatcher; it sees its own edits, with no
        // anonymous watcher in between.
        views.accountInput.addTextChangedListener(views.accountInput);
        views.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != phoneListener) {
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
                if (null != phoneListener) {
                    phoneListener.onIconLayout();
                }
            }
        });
    }

    public void setAccount(String account) {
        views.accountInput.setText(account);
        // INVISIBLE keeps the button's space, whereas the focus handler removes it with GONE.
        views.deleteButton.setVisibility(INVISIBLE);
    }

    public String getAccount() {
        // Leading and trailing whitespace is removed, so " 123 " returns "123".
        return views.accountInput.getText().toString().trim();
    }

    public void setChooseAccountVisibility(int visibility) {
        views.chooseAccountLayout.setVisibility(visibility);
    }

    public boolean isAccountFocused() {
        return views.accountInput.hasFocus();
    }

    public AutoCompleteTextView getAccountInput() {
        // Returns the PhoneEditText typed as AutoCompleteTextView.
        return views.accountInput;
    }

    public ImageView getChooseAccountIcon() {
        return views.chooseAccountIcon;
    }

    private class AccountForDxViewHolder {
        /**
         * This field is both the input and its own text watcher in phone mode.
         */
        private PhoneEditText accountInput;

        private DelImgView deleteButton;

        private LinearLayout chooseAccountLayout;
        private ImageView chooseAccountIcon;
    }

    public interface LoginAccountListener {

        void onChooseClick();

        void onAccountFocusChange(boolean focused);

        void onInputLayout();

        void onIconLayout();
    }

    public interface LoginPhoneListener {

        void onChooseClick();

        void onAccountTextChanged(Editable editable);

        void onAccountFocusChange(boolean focused);

        void onInputLayout();

        void onIconLayout();
    }
}

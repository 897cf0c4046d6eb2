/*
 * Frame layout whose visibility follows a bound EditText: it is hidden whenever the text becomes
 * empty and shown as soon as it is not.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PinSearchDelFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PinSearchDelFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinSearchDelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinSearchDelFrameLayout(Context context) {
        super(context);
    }

    /**
     * Visibility is updated only from afterTextChanged, so it is not matched to text already
     * present when binding. Each call adds another watcher to the EditText.
     */
    public void bindSearchEditText(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 22181, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 22182, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // TextUtils.isEmpty treats both null and zero-length text as empty.
                if (TextUtils.isEmpty(s)) {
                    PinSearchDelFrameLayout.this.setVisibility(GONE);
                } else {
                    PinSearchDelFrameLayout.this.setVisibility(VISIBLE);
                }
            }
        });
    }
}

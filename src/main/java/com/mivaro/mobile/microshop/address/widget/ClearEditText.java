/*
 * Text field that shows a clear icon at its right edge while it holds text, and empties itself
 * when the icon is tapped. The view registers itself as its own focus listener and text watcher.
 * Callers that need text callbacks therefore use setExternalWatcher, which receives all three
 * callbacks after the icon has been updated. Calling setOnFocusChangeListener from outside would
 * replace the focus handling.
 */
package com.mivaro.mobile.microshop.address.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mivaro.mobile.microshop.R;

/**
 * 带清空删除的输入框
 */

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Kept even while hidden, because hiding sets the right compound drawable to null.
     */
    private Drawable clearDrawable;

    private TextWatcher externalWatcher;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses the right drawable from XML if one is set, and otherwise the default icon. Bounds
        // must be set by hand, because setClearIconVisible uses setCompoundDrawables, which relies
        // on the drawable's own bounds rather than its intrinsic size.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.icon_poiaddress_search_delete);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    public void setExternalWatcher(TextWatcher externalWatcher) {
        this.externalWatcher = externalWatcher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap checks run only while the icon is shown. An ACTION_UP inside the icon strip clears
        // the text; for example, width 600, right padding 20 and icon width 40 give x strictly
        // between 540 and 580. The event still goes to super, so ordinary editing touches keep
        // working.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除按钮是否显示
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon follows text length even without focus, so the setText("") from a tap hides it
        // again.
        setClearIconVisible(s.length() > 0);
        if (externalWatcher != null) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalWatcher != null) {
            externalWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (externalWatcher != null) {
            externalWatcher.afterTextChanged(s);
        }
    }
}

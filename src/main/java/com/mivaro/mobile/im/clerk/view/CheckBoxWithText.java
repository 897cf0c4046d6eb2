/*
 * A TextView that acts as a toggle: each ACTION_UP reaching dispatchTouchEvent flips the checked
 * flag and passes it through setChecked. setChecked swaps the background drawable and text colour,
 * then notifies the registered CheckStateListener. The two-argument constructor reads the colours
 * and drawables from styled attributes.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.RoundRectStyleable;

public class CheckBoxWithText extends TextView {
    
    private boolean checked;//CheckBox的选中状态
    
    private int checkedTextColor;
    private int uncheckedTextColor;
    private int checkedBackground;
    private int uncheckedBackground;
    
    private CheckStateListener checkListener;

    public CheckBoxWithText(Context context) {
        super(context);
    }

    public CheckBoxWithText(Context context, AttributeSet attr) {
        super(context, attr);
        
        // Attributes are read by index from RoundRectStyleable.attrs. Indexes 2 and 3 give the
        // checked and unchecked text colours, and 0 and 1 the checked and unchecked backgrounds;
        // each falls back to a resource default when absent.
        TypedArray t = context.obtainStyledAttributes(attr, RoundRectStyleable.attrs);
        checkedTextColor = t.getColor(2, context.getResources().getColor(R.color.white));
        uncheckedTextColor = t.getColor(3,
                context.getResources().getColor(R.color.et_text_focused));
        checkedBackground = t.getResourceId(0, R.drawable.bg_week_on);
        uncheckedBackground = t.getResourceId(1, R.drawable.bg_week_off);
    }

    public void setChecked(boolean mChecked) {
        this.checked = mChecked;
        if (mChecked) {
            setBackgroundResource(checkedBackground);
            setTextColor(checkedTextColor);
        } else {
            setBackgroundResource(uncheckedBackground);
            setTextColor(uncheckedTextColor);
        }
        
        // The listener fires on every call, including toggles made by touch and calls that set the
        // same value again.
        if (checkListener != null) {
            checkListener.onCheckStateChanged(this, checked);
        }
    }
    
    public boolean isChecked() {
        return checked;
    }

    public void setCheckStateListener(CheckStateListener listener) {
        this.checkListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            checked = !checked;
            setChecked(checked);
            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(event);
    }
    
    
}

/*
 * TextView that switches its layout width between two stored values: the minimum while its text is
 * empty, the maximum otherwise. The check runs again on every text change and size change. Both
 * stored values are static, so they are shared by all instances and the last setter call wins.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MessageTextView extends TextView {
    /**
     * Both values stay 0 until setMinWidth or setMaxWidth is called.
     */
    private static int minWidthPx;
    private static int maxWidthPx;

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMinWidth(int minpixels) {
        super.setMinWidth(minpixels);
        minWidthPx = minpixels;
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        super.setMaxWidth(maxpixels);
        maxWidthPx = maxpixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustWidth(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        adjustWidth(text);
    }

    private void adjustWidth(CharSequence text) {
        // Before the view has a parent there are no LayoutParams; onSizeChanged applies the width
        // later.
        if (getLayoutParams() == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            // Comparing first avoids calling requestLayout again from onSizeChanged when the width
            // is already right.
            if (getLayoutParams().width != minWidthPx) {
                applyWidth(minWidthPx);
            }
        } else {
            if (getLayoutParams().width != maxWidthPx) {
                applyWidth(maxWidthPx);
            }
        }
    }

    private void applyWidth(int px) {
        // Height is set to the same value, so the view becomes a square of px on each side.
        getLayoutParams().width = px;
        getLayoutParams().height = px;
        requestLayout();
    }
}

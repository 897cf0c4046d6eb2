/*
 * A FrameLayout whose constructors only forward to the superclass and whose onLayout does nothing.
 * Measuring still goes through FrameLayout, but layout is never called on the children here, so
 * they keep whatever bounds something else gives them.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SCoveViewFrameLayout extends FrameLayout {
    public SCoveViewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SCoveViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SCoveViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Children are intentionally not laid out.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }
}

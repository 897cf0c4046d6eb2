/*
 * A horizontal LinearLayout that aligns its children to the bottom; it can only be built from a
 * context and attributes, as layout inflation does.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 标签栏布局
 */
public class TabLayout extends LinearLayout {

    private Context context;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }
}

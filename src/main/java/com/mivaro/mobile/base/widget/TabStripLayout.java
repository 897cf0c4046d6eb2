package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SmartTabLayout: the tabs side by side, left to right. The indicator
 * is never kept in the center, since stl_SmartTabLayout2 has no attribute that asks for it.
 */
public class TabStripLayout extends LinearLayout {

    public TabStripLayout(Context context, AttributeSet attrs) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public boolean isIndicatorAlwaysInCenter() {
        return false;
    }
}

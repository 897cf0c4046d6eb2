package com.mivaro.mobile.im.clerk.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels and reads the screen width and the height a collapsing list header shrinks by.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** How far a list's header scrolls away before it stays: the height of the theme's title bar, in pixels. */
    public static int getHeaderCollapseHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dip2px(context, 48);
    }
}

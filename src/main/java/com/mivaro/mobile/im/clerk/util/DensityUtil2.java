package com.mivaro.mobile.im.clerk.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen width.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

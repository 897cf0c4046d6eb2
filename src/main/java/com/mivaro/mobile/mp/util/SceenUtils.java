package com.mivaro.mobile.mp.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class SceenUtils {

    public static int getSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSceenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

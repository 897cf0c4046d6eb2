package com.mivaro.mobile.base.util;

import android.content.Context;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;

/**
 * Screen sizes in pixels.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + (dipValue >= 0 ? 0.5f : -0.5f));
    }

    public static int getStatusBarHeight(Context context) {
        return TranslucentBarUtil.getStatusBarHeight(context);
    }
}

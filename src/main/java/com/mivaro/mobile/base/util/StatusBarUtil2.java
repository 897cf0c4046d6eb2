package com.mivaro.mobile.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;

/**
 * Status bar helpers: its height, the screen size, and the light mode (dark icons and text on a
 * light bar), which Android offers from 6.0 (API 23).
 */
public class StatusBarUtil2 {

    public static int getStatusBarHeight(Context context) {
        return TranslucentBarUtil.getStatusBarHeight(context);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Dark status bar text and icons when dark is true, light ones otherwise.
     */
    public static void setDarkStatusBar(Activity activity, boolean dark) {
        if (activity == null || !isDarkModeSupported()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Light status bar mode (dark text and icons) on or off.
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        setDarkStatusBar(activity, lightMode);
    }
}

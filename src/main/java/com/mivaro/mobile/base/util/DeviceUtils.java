package com.mivaro.mobile.base.util;

import android.app.Activity;
import android.os.Build;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;

/**
 * Whether the device lets a page draw under a status bar whose text colour it sets (Android 6.0,
 * API 23, and above), and switching a page to that mode.
 */
public class DeviceUtils {

    public static boolean isStatusBarModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsImmersiveStatusBar() {
        return isStatusBarModeSupported();
    }

    public static boolean isImmersiveSupported() {
        return isStatusBarModeSupported();
    }

    /**
     * Lets the page draw under the status bar; a transparent bar when transparent is true, else
     * the window's own colour.
     */
    public static void setStatusBarMode(Activity activity, boolean transparent) {
        TranslucentBarUtil.setTranslucentStatus(activity, transparent);
    }

    public static void applyImmersiveStatusBar(Activity activity, boolean transparent) {
        setStatusBarMode(activity, transparent);
    }
}

package com.mivaro.mobile.microshop.utils;

import android.app.Activity;

/**
 * The status bar text colour of StatusBarUtil2, under the name and call forms the shop pages use:
 * the set... methods make the status bar text dark (true) or light, the is... methods tell whether
 * the ROM lets it be set.
 */
public class WindowStyleUtils extends StatusBarUtil2 {

    public static void setStatusBarDark(Activity activity, boolean dark) {
        setDarkStatusBar(activity, dark);
    }

    public static void setWindowStyle(Activity activity, boolean dark) {
        setDarkStatusBar(activity, dark);
    }

    public static void setStyle(Activity activity, boolean dark) {
        setDarkStatusBar(activity, dark);
    }

    public static boolean isDarkStatusBarSupported() {
        return isDarkModeSupported();
    }

}

package com.mivaro.mobile.base.util;

import android.app.Activity;

/**
 * The status bar's light mode under the name some pages use (see StatusBarUtil2).
 */
public class StatusBarHelper {

    public static void setLightStatusBar(Activity activity, boolean light) {
        StatusBarUtil2.setStatusBarLightMode(activity, light);
    }
}

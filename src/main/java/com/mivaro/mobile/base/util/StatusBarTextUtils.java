package com.mivaro.mobile.base.util;

import android.app.Activity;

/**
 * Dark status bar text under the name some pages use (see StatusBarUtil2).
 */
public class StatusBarTextUtils {

    public static void setDarkText(Activity activity, boolean dark) {
        StatusBarUtil2.setDarkStatusBar(activity, dark);
    }
}

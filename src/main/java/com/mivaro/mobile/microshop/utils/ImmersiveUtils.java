package com.mivaro.mobile.microshop.utils;

import android.app.Activity;

/**
 * The status bar text colour of WindowStyleUtils, under the name the share pages use.
 */
public class ImmersiveUtils extends WindowStyleUtils {

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setDarkStatusBar(activity, dark);
    }
}

package com.mivaro.mobile.ui;

import android.app.Activity;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;

/**
 * Lets a page draw under the status bar.
 */
public class SystemBarHelper {

    /**
     * With immersive set, the page draws under a transparent status bar; else under the window's
     * own status bar colour.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        TranslucentBarUtil.setTranslucentStatus(activity, immersive);
    }
}

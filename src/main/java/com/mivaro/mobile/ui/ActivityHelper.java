package com.mivaro.mobile.ui;

import android.app.Activity;

/**
 * Sets a page up at its creation.
 */
public class ActivityHelper {

    /**
     * With immersive set, the page draws under a transparent status bar (see SystemBarHelper).
     */
    public static void setup(Activity activity, boolean immersive) {
        SystemBarHelper.setImmersive(activity, immersive);
    }
}

package com.mivaro.mobile.mp.sloader.utils;

import android.app.Activity;

import com.mivaro.mobile.mp.R;

/**
 * Transition of a mini-program page.
 */
public class SnmpActivityAnimUtil {

    /** The page leaves by sliding down out of the screen. */
    public static void animOutToBotoom(Activity activity) {
        activity.overridePendingTransition(0, R.anim.smp_slide_out_bottom);
    }
}

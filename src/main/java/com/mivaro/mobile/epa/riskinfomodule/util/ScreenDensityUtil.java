package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;

/**
 * The screen's density for the risk data.
 */
public class ScreenDensityUtil {

    /** The density in dots per inch. */
    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}

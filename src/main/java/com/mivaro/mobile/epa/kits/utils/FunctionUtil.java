package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;

/**
 * Small helpers of the kits' views.
 */
public class FunctionUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}

package com.mivaro.service.ebuy.utils;

import android.content.Context;

/**
 * Converts density-independent and scaled sizes to pixels of the device's screen.
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}

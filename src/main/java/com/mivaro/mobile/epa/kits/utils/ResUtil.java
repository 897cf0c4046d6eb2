package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;

/**
 * Resource reads of the kits.
 */
public class ResUtil {

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }
}

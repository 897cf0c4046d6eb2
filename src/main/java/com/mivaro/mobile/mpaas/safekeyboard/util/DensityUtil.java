/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp convert to px
     *
     * @param context
     */
    public static int dpToPx(Context context, float dip) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds; e.g. 10 dp at density 2.75 gives 27.5 + 0.5, so 28
        // px. A null context returns 0.
        return (int) (dip * density + 0.5f);
    }
}

/*
 * Static helpers that read colors and strings, including formatted strings, from the resources of
 * the application object returned by CashierApplication. dpToPx instead uses the display density
 * of the context it is given.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Context;

import com.mivaro.mobile.paysdk.pay.CashierApplication;

public class PayResourceUtils {
    public static int getColor3(int resouceId) {
        return CashierApplication.getApplication().getResources().getColor(resouceId);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return  (int) (dp * scale + 0.5f);
    }

    public static String getString3(int resouceId) {
        return CashierApplication.getApplication().getResources().getString(resouceId);
    }

    public static String getFormattedString(int resId,Object...args) {
        return CashierApplication.getApplication().getResources().getString(resId,args);
    }

}

/*
 * Resolves colours, strings and resource ids through the SDK's application object, and converts dp
 * to pixels using a Context the caller supplies.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;

public class ResourceUtil {
    @SuppressWarnings("deprecation")
    public static int getColor2(int id) {
        return PayKernelApplication.getApplication().getResources().getColor(id);
    }

    public static String getStringResource(int id) {
        return PayKernelApplication.getApplication().getResources().getString(id);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getResourceId(String resName, String defPackage) {
        if(PayKernelApplication.getApplication() != null){
            // The name is looked up in the host app's package; getIdentifier returns 0 when
            // nothing matches, which is the same value returned below when no application is set.
            return PayKernelApplication.getApplication().getResources().getIdentifier(resName, defPackage, PayKernelApplication.getApplication().getPackageName());
        }else {
            return 0;
        }
    }
}

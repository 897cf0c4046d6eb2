package com.mivaro.mobile.ebuy.snsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so a new message replaces the one on screen instead of queueing behind it.
 */
public class SuningToast {
    private static Toast sToast;

    public static void showMessage(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(resId));
    }
}

package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;

/**
 * The icon-and-text toasts of ToastHelper, under the name and call forms the shop pages use. An
 * icon of 0 or less shows the text alone.
 */
public class CustomToast extends ToastHelper {

    public static void showIconTextToast(Context context, String text, int iconResId) {
        ToastHelper.showIconTextToast(context, text, Math.max(iconResId, 0));
    }

    public static void showIconDialog(Context context, int textResId, int iconResId) {
        if (context != null) {
            showIconTextToast(context, context.getString(textResId), iconResId);
        }
    }

}

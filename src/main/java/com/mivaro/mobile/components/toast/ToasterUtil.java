package com.mivaro.mobile.components.toast;

import android.widget.Toast;

/**
 * Shows toasts while the app's notifications are switched off. The platforms the app runs on show
 * an app's own toasts then too, so the toast is shown as it is.
 */
public class ToasterUtil {

    public static void showNoPermissionToast(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}

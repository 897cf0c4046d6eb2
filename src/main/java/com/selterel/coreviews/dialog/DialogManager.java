package com.selterel.coreviews.dialog;

import android.content.Context;

/**
 * The module's dialogs and toasts (TipDialog, ToastUtil) draw with the host application's
 * context, set here at start.
 */
public class DialogManager {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}

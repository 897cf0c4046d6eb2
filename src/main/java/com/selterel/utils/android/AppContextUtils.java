package com.selterel.utils.android;

import android.content.Context;

/**
 * The host application's context, kept for the module's helpers that have none at hand.
 */
public class AppContextUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}

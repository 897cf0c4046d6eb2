package com.selterel.livenet.config;

import android.content.Context;

/**
 * The module's network settings, set at start: the host's context and the time out of a request
 * in seconds (NetClientManager builds its client with it).
 */
public class NetConfig {

    private static Context appContext;
    private static int timeoutSeconds = 10;

    public static void init(Context context, int timeout) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        timeoutSeconds = timeout;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}

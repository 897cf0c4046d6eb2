package com.mivaro.dnscache.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network (ConnectivityManager.TYPE_*, -1 none), kept for the DNS cache.
 */
public class b {

    private static volatile b instance;

    private final Context context;
    public volatile int type = -1;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            instance.b();
        }
        return instance;
    }

    /**
     * Null until the DNS cache has started.
     */
    public static b a() {
        return instance;
    }

    public void b() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        type = info != null && info.isConnected() ? info.getType() : -1;
    }
}

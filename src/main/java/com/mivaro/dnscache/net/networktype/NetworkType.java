package com.mivaro.dnscache.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network (ConnectivityManager.TYPE_*, -1 none), kept for the DNS cache.
 */
public class NetworkType {

    private static volatile NetworkType instance;

    private final Context context;
    public volatile int type = -1;

    private NetworkType(Context context) {
        this.context = context;
    }

    public static synchronized NetworkType getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkType(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            instance.refresh();
        }
        return instance;
    }

    /**
     * Null until the DNS cache has started.
     */
    public static NetworkType getInstance() {
        return instance;
    }

    public void refresh() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        type = info != null && info.isConnected() ? info.getType() : -1;
    }
}

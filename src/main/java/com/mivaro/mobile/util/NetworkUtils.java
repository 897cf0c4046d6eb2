package com.mivaro.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's network: whether one is connected, its type ("wifi", "2g" ... "5g", "none") and
 * the Wi-Fi's name and signal.
 */
public class NetworkUtils {

    protected NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType(Context context) {
        return com.mivaro.mobile.ebuy.snsdk.util.NetUtils.getCurrentNetworkType(context);
    }

    /**
     * The connected Wi-Fi's name and signal strength, e.g. "\"home\",-55"; "" off Wi-Fi.
     */
    public static String getWifiDetail(Context context) {
        if (!isWifiConnected(context)) {
            return "";
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? "" : info.getSSID() + "," + info.getRssi();
    }
}

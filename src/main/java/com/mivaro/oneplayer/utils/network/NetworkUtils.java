package com.mivaro.oneplayer.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state for the player and its ad requests.
 */
public class NetworkUtils {

    public static final String USER_AGENT = "oneplayer/android";

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isWifiNetwork(Context context) {
        return getNetworkState(context) == NETWORK_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkState(context) == NETWORK_MOBILE;
    }

    /** Connection type for ad requests: 0 unknown, 1 wifi, 2 mobile. */
    public static int getConnectionType(Context context) {
        int state = getNetworkState(context);
        return state == NETWORK_NONE ? 0 : state;
    }

    /** Wi-Fi MAC address without separators, upper case; "" when unknown. */
    public static String getMacAddressPure(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac.replace(":", "").toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
}

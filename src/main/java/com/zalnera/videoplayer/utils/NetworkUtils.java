package com.zalnera.videoplayer.utils;

import android.content.Context;

/**
 * Network state as the player SDK reports it to the video screens.
 */
public class NetworkUtils {

    /** -1 none, 1 wifi, 2 mobile. */
    public static int getNetworkType(Context context) {
        return com.mivaro.oneplayer.utils.network.NetworkUtils.getNetworkState(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return com.mivaro.oneplayer.utils.network.NetworkUtils.isWifiNetwork(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != com.mivaro.oneplayer.utils.network.NetworkUtils.NETWORK_NONE;
    }
}

package com.mivaro.service.ebuy.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The current network: its type ("wifi", "2g", "3g", "4g", "5g", "none") and the mobile
 * operator's name.
 */
public class NetUtils {

    private NetUtils() {
    }

    public static String getCurrentNetworkType(Context context) {
        return com.mivaro.mobile.ebuy.snsdk.util.NetUtils.getCurrentNetworkType(context);
    }

    public static String getCurrentNetworkOprater(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}

package com.mivaro.statistics.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device values of the system data: network type, screen and maker.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE", or "" without a connection. */
    public static String getNetworkType(Context context) {
        String type = com.mivaro.mobile.ebuy.snsdk.util.NetUtils.getCurrentNetworkType(context);
        return "none".equals(type) ? "" : type.toUpperCase(java.util.Locale.US);
    }

    /** "widthxheight" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}

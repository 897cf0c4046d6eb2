package com.selterel.utils.android;

import android.os.Build;

/**
 * The device the module runs on, read once at start.
 */
public class DeviceUtils {

    private static String deviceModel = "";

    public static void init() {
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }
}

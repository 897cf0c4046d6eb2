package com.mivaro.mobile.mp.snview.svideo;

import android.os.Build;

import java.util.UUID;

/**
 * A device id that needs no permission: a UUID made from the build's hardware fields, the same on
 * every call on one device.
 */
public class DeviceUniqueUtil {

    public static String getUniqueSerialNumber() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return new UUID(hardware.hashCode(), Build.FINGERPRINT == null ? 0 : Build.FINGERPRINT.hashCode()).toString();
    }
}

package com.mivaro.statistics.tools;

import java.io.File;

/**
 * Whether the device is rooted: an su binary in one of the usual places.
 */
final class DeviceCheck {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    private DeviceCheck() {
    }

    static boolean check() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

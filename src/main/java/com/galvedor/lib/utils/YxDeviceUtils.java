package com.galvedor.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.galvedor.lib.util.YXLog;

/**
 * Device values that the push reports carry.
 */
public class YxDeviceUtils {

    /** The IMEI, or "" where the permission is missing or the system refuses it. */
    public static String getDeviceIMEI(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            YXLog.error("YxDeviceUtils", "[getDeviceIMEI] " + e.getMessage());
            return "";
        }
    }
}

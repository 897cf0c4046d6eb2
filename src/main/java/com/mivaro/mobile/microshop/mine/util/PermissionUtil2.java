/*
 * Checks whether the app holds an Android permission. One-line wrappers for location, camera,
 * microphone, storage and phone-state permissions all delegate to hasPermission. Which check API
 * it uses depends on the device API level and on the app's target SDK.
 */
package com.mivaro.mobile.microshop.mine.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionUtil2 {

    private static String[] xiaomiBrands = new String[]{
            "xiaomi"
    };

    /**
     * Returns false for a null context or an empty permission name. Below API 23 the install-time
     * grant state is returned.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        boolean result = false;
        // Every check runs against the application context, so any context that reaches the
        // application will do.
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, an app targeting M or later reads the runtime grant state
            // through ContextCompat. An app with an older target goes through PermissionChecker,
            // which also consults app ops, so a permission the user switched off in settings reads
            // as not granted even though it was granted at install.
            if (appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(appContext, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            result = ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    /**
     * Checks fine location only, so an app holding just coarse location gets false.
     */
    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Storage counts as granted only when the write permission is held.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }



}

package com.mivaro.oneplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package and permission queries.
 */
public class PackageUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

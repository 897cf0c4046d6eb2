package com.mivaro.mobile.epa.kits.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks of the kits.
 */
public class PermissionUtil {

    /** True when every one of the permissions is granted (always true below Android M). */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions that are not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     *
     * @return the permissions that were lacking, empty when all are granted
     */
    public static String[] checkAndApplyAppPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> lack = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasSelfPermissions(activity, permission)) {
                    lack.add(permission);
                }
            }
        }
        String[] lackPermissions = lack.toArray(new String[0]);
        if (lackPermissions.length > 0 && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(lackPermissions, requestCode);
        }
        return lackPermissions;
    }
}

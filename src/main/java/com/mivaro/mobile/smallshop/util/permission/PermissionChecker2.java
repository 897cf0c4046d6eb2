package com.mivaro.mobile.smallshop.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks a set of runtime permissions for a screen; requestCode is the code the screen asks them
 * with.
 */
public class PermissionChecker2 {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public PermissionChecker2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** True when every permission is granted (always before Android 6, where they are granted on install). */
    public boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Checks a list of permissions against the context or activity through the AndroidX compatibility
 * helpers.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * 任一权限为{@link PackageManager#PERMISSION_DENIED}时返回false，否则true
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Stops at the first denied permission. An empty list returns true.
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回是否应该显示权限申请说明
     * false表示 不再提示(勾选了不再提示 或者 权限被禁止)
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // True as soon as any permission needs a rationale. An empty list returns false.
        for (String per : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                return true;
            }
        }
        return false;
    }
}

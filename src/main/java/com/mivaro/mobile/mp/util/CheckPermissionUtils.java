package com.mivaro.mobile.mp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class CheckPermissionUtils {

    /** The permissions of the list that are not granted yet (empty when all are). */
    public static String[] getNeededPermission(Context context, String[] permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        return needed.toArray(new String[0]);
    }
}

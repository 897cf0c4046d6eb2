/*
 * Treats an activity as unusable when it is null or already finishing.
 */
package com.mivaro.mobile.epa.permission.util;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isUnusable(final Activity activity) {
        return null == activity || activity.isFinishing();
    }
}

package com.bravolor.framework.multipleplatform.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which platform apps are installed.
 */
public class PlatformUtil {

    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

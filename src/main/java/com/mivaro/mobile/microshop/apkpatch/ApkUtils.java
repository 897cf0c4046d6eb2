package com.mivaro.mobile.microshop.apkpatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Where an installed package's APK lies: the old APK that an incremental update patch is applied to.
 */
public class ApkUtils {

    /**
     * @return the source APK path of the installed package, or null when it is not installed
     */
    public static String getSourceApkPath(Context context, String packageName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

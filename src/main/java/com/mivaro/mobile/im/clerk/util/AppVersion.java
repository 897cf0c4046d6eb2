package com.mivaro.mobile.im.clerk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;

import java.io.File;

/**
 * The installed version of the app, and the hand-over of a downloaded update to the installer.
 */
public class AppVersion {

    /** @return the version name, or "" when it can't be read */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** @return the version code, or 0 when it can't be read */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Opens the system installer on the apk file. */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return;
        }
        UpdateUtils.installApk(context, apk);
    }
}

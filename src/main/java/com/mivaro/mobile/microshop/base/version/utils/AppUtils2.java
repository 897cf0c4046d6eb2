/*
 * Answers questions about the foreground task and installed packages for the update flow.
 * isAppOnTop and isTopActivity inspect the most recent running task reported by ActivityManager.
 * installApk hands an APK file to the system installer. Every version getter goes through
 * getPackageInfo4, which turns a NameNotFoundException into null. The one-argument getters pass
 * the app's own package name, and a null, empty or missing package name yields -1 or "-1".
 */
package com.mivaro.mobile.microshop.base.version.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.util.List;

/**
 * 其他工具
 */
public class AppUtils2 {
    /**
     * 是否app在前台
     * 判断top activity 包名
     */
    public static boolean isAppOnTop(Context context) {
        // A null ActivityManager skips every check and falls through to false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the single most recent task is requested, and only its topActivity's package is
            // compared with this app's package name.
            List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                if(runningTaskInfos.get(0).topActivity!=null) {
                    SuningLog.i(context,"top Activity package = " +
                            runningTaskInfos.get(0).topActivity.getPackageName());
                    if (context.getPackageName().equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 此activity是否为最顶部的
     * 判断Top Activity 类名
     */
    public static boolean isTopActivity(Activity context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am!=null){
            List<RunningTaskInfo> rti = am.getRunningTasks(1);
            if (rti.size() > 0) {
                String name = rti.get(0).topActivity.getClassName();
                SuningLog.i(context,"top Activity name = " + name);
                Activity parent = context.getParent();
                // Names are compared fully qualified, e.g. com.example.MainActivity. The check
                // also passes when this activity is embedded in a parent activity whose class is
                // on top.
                if (context.getClass().getName().equals(name) || parent != null && parent.getClass().getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 安装
     *
     * @param context
     * @param saveFile
     */
    public static void installApk(Context context, File saveFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.mivaro.mobile.microshop.fileprovider", saveFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 the installer can open the plain file URI directly.
            uri = Uri.fromFile(saveFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取本应用版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 获取指定应用版本号
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        // A null or empty name returns -1 without querying PackageManager.
        if (packageName != null && !"".equals(packageName)) {
            PackageInfo pinfo = getPackageInfo4(context, packageName);
            if (pinfo != null) {
                return pinfo.versionCode;
            }
        }
        return -1;
    }

    /**
     * Tag of the installed build sent with the update check: its version code, which the server
     * compares with the package's packNVersion.
     */
    public static String getClientTag(Context context) {
        // An unknown version becomes the string "-1".
        return String.valueOf(getVersionCode(context));
    }

    /**
     * 获取程序版本名
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());

    }

    /**
     * 获取指定包名的应用版本名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersionName(Context context, String packageName) {
        if (packageName != null && !"".equals(packageName)) {
            PackageInfo pinfo = getPackageInfo4(context, packageName);
            if (pinfo != null) {
                return pinfo.versionName;
            }
        }
        return "-1";
    }

    /**
     * 获取指定包名的包信息
     *
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo getPackageInfo4(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            // Flags 0 fetch only basic package information, which already includes versionCode and
            // versionName. A package that is not installed is logged and null is returned.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            SuningLog.e("APKUtils", e);
        }
        return pi;
    }
}

/*
 * Static helpers about this app and other installed packages: version code and name, a cached app
 * label, a package identity check, the foreground package, whether intents, apps or URI schemes
 * resolve, and an app's launcher class. getTopPackage reads the foreground flag kept by the
 * ActivityLifecycleCallbackImpl singleton. Package lookups report failure as 0, false or the empty
 * string instead of throwing. Two process-wide values, an app-running flag and the page mode, are
 * held here and changed only through their setters.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Application info
 *
 */
public class AppInfoUtil {

    /**
     * Filled by the first successful getAppName call; while it is empty, every call repeats the
     * package lookup.
     */
    private static String sAppName;
    /**
     * Cached tri-state: 0 unknown, 1 this package is com.mivaro.mobile.epa, 2 any other package.
     */
    private static int isSnFinanceApp = 0;

    public static final int PAGE_MODE_DEFAULT = 0;//默认输出页面
    public static final int PAGE_MODE_ELDER = 1;//长辈版输出页面

    /**
     * Process-wide flag that only setSNFAppRun changes; it starts as false.
     */
    private static boolean isSNFAppRun;
    /**
     * Meant to hold PAGE_MODE_DEFAULT or PAGE_MODE_ELDER; setPageModeState stores any int without
     * checking it.
     */
    private static int page_mode_state = 0;//页面效果

    /**
     * Version number
     *
     * @param context context
     * @return
     */
    public static int getVerCode(Context context) {
        // Stays 0 when the lookup throws; a null context also lands in the catch, because the
        // NullPointerException is an Exception.
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return verCode;
    }

    /**
     * Version name
     *
     * @param context context
     * @return
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return verName;
    }

    public static String getAppName(Context context) {
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                return "";
            }
            // A non-zero labelRes means the manifest names a string resource, which is read from
            // this context's resources. Otherwise the package manager supplies the label.
            int labelRes = packageInfo.applicationInfo.labelRes;
            sAppName = labelRes != 0 ? context.getResources().getString(labelRes)
                    : packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            return sAppName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * 判断当前应用是否：com.mivaro.mobile.epa
     * @param context
     * @return
     */
    public static synchronized boolean isSnFinanceApp(Context context) {
        // Tri-state cache: the package name is compared once and the result is kept. A null
        // context returns false without caching, so a later call with a real context still
        // decides.
        if (isSnFinanceApp == 0) {
            if (context == null) {
                return false;
            }
            if ("com.mivaro.mobile.epa".equals(context.getPackageName())) {
                isSnFinanceApp = 1;
            } else {
                isSnFinanceApp = 2;
            }
        }
        return isSnFinanceApp == 1;
    }

    /**
     * 获取前台进程package，仅当本应用处于前台时返回本应用包名，否则返回空串
     * @param context
     * @return
     */
    public static String getTopPackage(Context context) {
        if (context == null) {
            return "";
        }
        String pkg = "";
        // Depends on ActivityLifecycleCallbackImpl being registered. Without that, its flag never
        // becomes true and this returns the empty string.
        if (ActivityLifecycleCallbackImpl.getInstance().isForeground()) {
            pkg = context.getPackageName();
        }
        return pkg;
    }

    /**
     * 判断是否是intent处理能处理
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean res = false;
        if (context == null || intent == null) {
            return res;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // resolveActivity returns null when no installed activity can handle the intent.
        if (intent.resolveActivity(packageManager) == null) {
            return false;
        }
        return true;
    }

    /**
     * 判断应用是否可用
     */
    public static boolean isInstallApp(Context context, String packageName) {
        boolean result = false;
        if (context == null || StringUtil.isEmptyOrNull(packageName)) {
            return result;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // Only packages with a launchable entry count, so an installed app without a launcher
        // activity reports false.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            result = true;
        }
        return result;
    }

    /**
     * 根据scheme，判断，应用是否安装
     */
    public static boolean checkInstallAppForScheme(Context context, String scheme) {
        if (context == null || StringUtil.isEmptyOrNull(scheme)) {
            return false;
        }
        // Any value starting with "http", https included, returns false. Web URLs are not treated
        // as app schemes here.
        if (scheme.startsWith("http")) {
            return false;
        }
        Uri mUri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        return isIntentAvailable(context, intent);
    }

    public static String getLaunchClassName(Context context, String packageName) {
        if (context == null || StringUtil.isEmptyOrNull(packageName)) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }
        // MAIN plus LAUNCHER limited to one package finds that app's entry activity. The empty
        // string is returned when nothing resolves.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        ResolveInfo resolveinfo = packageManager.resolveActivity(intent, 0);
        String className = "";
        if (resolveinfo != null && resolveinfo.activityInfo != null) {
            className = resolveinfo.activityInfo.name;
        }
        return className;
    }

    public static boolean isSNFAppRun() {
        return isSNFAppRun;
    }

    public static void setSNFAppRun(boolean state) {
        isSNFAppRun = state;
    }

    public static int getPageModeState() {
        return page_mode_state;
    }

    public static void setPageModeState(int page_mode_state) {
        AppInfoUtil.page_mode_state = page_mode_state;
    }

}

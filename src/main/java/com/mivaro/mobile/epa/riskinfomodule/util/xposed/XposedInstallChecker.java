/*
 * Holds two install flags, one for the Xposed installer package and one for the VA package.
 * refreshInstallState fills them by package lookup, and the getters return them with no further
 * check. Both read false until a refresh succeeds.
 */
package com.mivaro.mobile.epa.riskinfomodule.util.xposed;

import android.content.Context;

import com.mivaro.mobile.epa.kits.utils.AppInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

/**
 * 是否安装Xposed
 */

public class XposedInstallChecker {

    private static boolean xposedInstalled = false;
    private static boolean vaInstalled = false;

    /**
     * 刷新安装状态
     * @param context 上下文
     */
    public static void refreshInstallState(Context context) {
        // A null context leaves both flags at their previous values.
        if (null == context) {
            return;
        }

        try {
            xposedInstalled = AppInfoUtil.isInstallApp(context, "de.robv.android.xposed.installer");
            vaInstalled = AppInfoUtil.isInstallApp(context, "io.va.exposed");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 是否安装Xposed
     */
    public static boolean isXposedInstalled(){
        return xposedInstalled;
    }

    /**
     * 是否安装VA
     */
    public static boolean isVaInstalled(){
        return vaInstalled;
    }

}

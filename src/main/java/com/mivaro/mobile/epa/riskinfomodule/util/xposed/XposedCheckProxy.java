/*
 * Reports whether the VA package was found by returning the flag cached in XposedInstallChecker.
 * The context argument is not consulted, so the answer stays false until refreshInstallState has
 * run.
 */
package com.mivaro.mobile.epa.riskinfomodule.util.xposed;

import android.content.Context;

/**
 * Xposed相关判断
 */

public class XposedCheckProxy {

    private static boolean checkVaInstalled(Context context){
        return XposedInstallChecker.isVaInstalled();
    }

    /**
     * 是否检测到安装VA
     *
     * @param context 上下文
     * @return true已安装，false未安装
     */
    public static boolean isVaDetected(Context context) {
        return checkVaInstalled(context);
    }
}

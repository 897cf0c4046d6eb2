/*
 * Decides whether Xposed appears present by trying three checks in turn: the installed-package
 * flag cached in XposedInstallChecker, a scan of the current call stack, and a native check. The
 * static block loads the xposedUtil library once and records the outcome in libLoaded, which gates
 * the native call.
 */
package com.mivaro.mobile.epa.riskinfomodule.util.xposed;

import android.content.Context;

import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.riskinfomodule.util.CpuInfoReader;
import com.mivaro.mobile.epa.riskinfomodule.util.shell.ShellCommandUtil;

/**
 * 监测XPosed Hook框架
 */

public class XposedIndentUtil {
    /**
     * False means the load failed and natvieProcMapCheck is never called.
     */
    static boolean libLoaded;

    static {
        try {
            System.loadLibrary("xposedUtil");
            libLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libLoaded = false;
            LogUtils.i("XposedIndentUtil", e.getMessage() + ". Load so failed. Arch:" + CpuInfoReader.getCpuModelName());
        }
    }


    private static boolean isXposedInstalled(Context context) {
        return XposedInstallChecker.isXposedInstalled();
    }

    /**
     * 是否检测到Xposed
     *
     * @param context 上下文
     * @return true检测到，false未检测到
     */
    public static boolean isXposedDetected(Context context) {
        // The checks return at the first hit, so the final OR is reached only when the first two
        // are false, and there it equals nativeCheck.
        boolean xposedInstall = isXposedInstalled(context);
        if (xposedInstall) {
            return true;
        }
        boolean xposedStackCheck = hasXposedStackFrame();
        if (xposedStackCheck) {
            return true;
        }

        boolean nativeCheck = checkProcMaps();
        return xposedInstall | xposedStackCheck | nativeCheck;
    }

    private static boolean checkProcMaps() {
        // The shell output is only logged; the result comes from the native call alone.
        String ret = ShellCommandUtil.execShell("/proc/self/maps");
        LogUtils.i("XposedIndentUtil-", "ProcMaps:" + ret);

        try {
            if (libLoaded) {
                int nativeRet = natvieProcMapCheck();
                // Only a return of 1 counts as detection; any other value falls through to false.
                if (1 == nativeRet) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return false;
    }

    /**
     * 判断调用栈中是否存在Xposed相关信息
     *
     * @return true存在，false不存在
     */
    private static boolean hasXposedStackFrame() {
        try {
            // Throwing and catching a local exception captures the current thread's stack trace.
            throw new Exception("custom");
        } catch (Exception e) {
            for (StackTraceElement s : e.getStackTrace()) {
                // A frame from XposedBridge anywhere in the stack means this call passed through
                // that class.
                if (s != null && "de.robv.android.xposed.XposedBridge".equals(s.getClassName())) {
                    LogUtils.i("XposedIndentUtil-", "xposed method:" + s.getMethodName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ProcMap lib check method
     *
     * @return 1 表示检测到Xposed
     */
    public static native int natvieProcMapCheck();
}

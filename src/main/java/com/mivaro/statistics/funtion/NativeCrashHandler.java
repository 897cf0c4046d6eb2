/*
 * Sets up native crash capture. It creates a "native_cloudytrace" folder under the app's internal
 * files directory. It then registers Breakpad to write minidumps there, unless the device supports
 * only 32-bit x86.
 */
package com.mivaro.statistics.funtion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.nativecrash.BreakpadUtil;
import com.mivaro.statistics.tools.AgentLogger;

import java.io.File;

/**
 * Function Support Module
 */
public class NativeCrashHandler {
    /**
     * getNativeDirectoryName appends this name to the application files directory.
     */
    public static final String NATIVE_DIRECTORY_NAME = "native_cloudytrace";

    Context appContext;

    /**
     * 初始化 NativeCrash
     *
     * @param context Application Context
     */
    public void initNativeCrashHandler(final Context context) {
        this.appContext = context;

        try {
            // mkdir creates only the last path element, so this depends on the files directory
            // already existing.
            File nativeFileDirectory = new File(getNativeDirectoryName(context));// folder native_cloudytrace
            if (!nativeFileDirectory.exists()) {
                if (nativeFileDirectory.mkdir()) {
                    AgentLogger.debug("make dir native_cloudytrace success!");
                } else {
                    AgentLogger.error("make dir native_cloudytrace failed!");
                    // If the folder cannot be created, Breakpad is never registered.
                    return;
                }
            }

            initBreakpad(nativeFileDirectory);

        } catch (Throwable e) {
            AgentLogger.error("Android 7.0+ catch NativeCrash init failed! " + e.getMessage());
        }
    }

    /**
     * 初始化 breakpad.
     */
    private static void initBreakpad(File minidumpDir) {

        // breakpad 不在仅支持 x86(32bit) 的机器上开启
        boolean needEnableBreakpad = true;
        // From API 21, all supported ABIs are checked: only a list holding "x86" alone disables
        // Breakpad, while ["x86_64", "x86"] keeps it enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_ABIS.length == 1 && Build.SUPPORTED_ABIS[0].equalsIgnoreCase("x86")) {
                needEnableBreakpad = false;
            }
        } else {
            // Before API 21, only the primary ABI is available, so an "x86" value there disables
            // Breakpad.
            if (!TextUtils.isEmpty(Build.CPU_ABI) && Build.CPU_ABI.equalsIgnoreCase("x86")) {
                needEnableBreakpad = false;
            }
        }

        if (needEnableBreakpad) {
            BreakpadUtil.registerBreakpad(minidumpDir);
        } else {
            AgentLogger.error("breakpad not enabled on x86 (32bit) abi machine.");
        }
    }

    /**
     * 获取目录 native_cloudytrace
     */
    public static String getNativeDirectoryName(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + NATIVE_DIRECTORY_NAME;
    }

}

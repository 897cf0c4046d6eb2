package com.mivaro.mobile.epa.riskinfomodule.util;

import android.os.Build;

/**
 * The processor for the risk data: its cores, ABI and word size.
 */
public class CpuInfoUtil {

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The preferred ABI, e.g. "arm64-v8a". */
    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static boolean is64Bit() {
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;
        return abis != null && abis.length > 0;
    }
}

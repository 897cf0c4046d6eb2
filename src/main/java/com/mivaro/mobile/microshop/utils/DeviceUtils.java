/*
 * Reads the primary CPU ABI system property by reflection on the hidden SystemProperties class to
 * tell whether the device runs an x86 CPU.
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static boolean isX86Cpu(){
        String cputype = getSystemProperty("ro.product.cpu.abi", "arm");
        // contains also matches values such as x86_64.
        return cputype.contains("x86");
    }

    private  static  String getSystemProperty(String key, String defValue){
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class, String.class);
            // defValue survives only if the reflective call throws. Otherwise the result of get,
            // called with an empty default, replaces it.
            value = (String)(get.invoke(c, key, ""));
        } catch (Exception e) {
            SuningLog.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
        }
        SuningLog.d("getSystemProperty", key + " = " + value);
        return value;
    }
}

/*
 * Decides from build information whether the current device counts as compatible. It detects EMUI
 * by reading the system build.prop file, which is parsed at most once and cached in a static
 * field.
 */
package com.mivaro.mobile.microshop.mine.util;

import android.os.Build;
import android.os.Environment;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class RomUtil {

    private static Properties buildProp;

    public static boolean isCompatDevice() {
        // The result is true if any of four rules holds: API 19+ with a Nexus or Huawei model or
        // EMUI; an OPPO R9 or R11 model, or a Meizu or 360 brand, at any level; API 22+ with an
        // OPPO model other than the A33; or API 24+. isEmui, and with it the file read, runs only
        // on API 19+ when the model names neither Nexus nor Huawei. For example, an "OPPO A33"
        // with brand OPPO on API 22 passes only if build.prop has an EMUI key.
        SuningLog.i("Build.MODEL: " + Build.MODEL + " ;Build.device: " + Build.DEVICE + " ;BRAND= " + Build.BRAND);
        //兼容nexus
        boolean isCompatDevice = (Build.VERSION.SDK_INT >= 19 && (Build.MODEL.toLowerCase(Locale.getDefault()).contains("nexus") ||
                Build.MODEL.toLowerCase(Locale.getDefault()).contains("huawei") ||
                isEmui()));
        isCompatDevice = isCompatDevice ||
                Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo r9") ||
                Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo r11") ||
                Build.BRAND.toLowerCase(Locale.getDefault()).contains("meizu") ||
                Build.BRAND.toLowerCase(Locale.getDefault()).contains("360");
        isCompatDevice = (Build.VERSION.SDK_INT >= 22 &&
                Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo") && !Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo a33")) ||
                isCompatDevice;
        // every device from API 24 on counts as compatible
        isCompatDevice = Build.VERSION.SDK_INT >= 24 || isCompatDevice;

        return isCompatDevice;
    }
    /**
     * 华为判断机器是否使用emui
     */
    public static boolean isEmui() {
        try {
            // Returns true when either EMUI key is present, and false when reading build.prop
            // throws an IOException.
            return !(loadBuildProp().getProperty("ro.build.version.emui",
                    null) == null && loadBuildProp().getProperty(
                    "ro.build.hw_emui_api_level", null) == null);
        } catch (IOException exp) {
            return false;
        }
    }

    private static Properties loadBuildProp() throws IOException {
        // buildProp is assigned before load is called. If load throws, the empty Properties stays
        // cached, and later calls return it without reading the file again.
        if (buildProp == null) {
            buildProp = new Properties();
            buildProp.load(new FileInputStream(new File(Environment
                    .getRootDirectory(), "build.prop")));
        }
        return buildProp;
    }

}

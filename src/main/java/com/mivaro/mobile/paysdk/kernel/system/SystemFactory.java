/*
 * Picks a vendor-specific AndroidSystem adapter from the device manufacturer string, so callers
 * such as ActivityUtils.initSystem get an object they can init without knowing the brand. Each
 * call builds a new instance, and nothing is cached.
 */
package com.mivaro.mobile.paysdk.kernel.system;

import android.os.Build;

import com.mivaro.mobile.paysdk.kernel.system.vendor.DefaultSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.HuaweiSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.MeizuSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.OppoSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.SamsungSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.SmartisanSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.VivoSystem;
import com.mivaro.mobile.paysdk.kernel.system.vendor.XiaomiSystem;

/**
 * <p>
 * 针对不同系统创建系统适配
 */
public class SystemFactory {
    /**
     * Matching is exact after lowercasing. For example, a manufacturer of "Xiaomi" becomes
     * "xiaomi" and yields XiaomiSystem, while any brand not listed, such as a suffixed or
     * differently spelled name, falls to the default branch.
     */
    public static AndroidSystem create() {
        String manu = Build.MANUFACTURER.toLowerCase();
        switch (manu) {
            case "huawei":
                return new HuaweiSystem();
            case "meizu":
                return new MeizuSystem();
            case "xiaomi":
                return new XiaomiSystem();
            case "oppo":
                return new OppoSystem();
            case "vivo":
                return new VivoSystem();
            case "smartisan":
                return new SmartisanSystem();
            case "samsung":
                return new SamsungSystem();
            default:
                // Unlisted manufacturers get an anonymous empty subclass of DefaultSystem, so they
                // behave exactly as DefaultSystem does.
                return new DefaultSystem() {
                };
        }
    }
}

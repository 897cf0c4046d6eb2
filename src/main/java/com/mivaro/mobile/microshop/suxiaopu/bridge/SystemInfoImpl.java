/*
 * Supplies app-level system values to a module through SystemInterface: the installed version name
 * read from the package manager, a fixed app string, an address whose eight name and code fields
 * are all set to empty strings, and a device id taken from DeviceInfo2. getVersionName is static,
 * so other code can call it with any Context, and version() calls it with the application
 * instance.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivaro.mobile.base.device.DeviceInfo2;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.mp.snmodule.system.AppAddress;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;

public class SystemInfoImpl implements SystemInterface {
    @Override
    public String version() {
        Context context = SuningApplication.getInstance();
        return getVersionName(context);
    }

    @Override
    public String app() {
        return "SMINP";
    }

    @Override
    public AppAddress address() {
        // Every province, city, district and town field is set explicitly to the empty string, so
        // callers get blank values for all of them.
        AppAddress address = new AppAddress();
        address.setProvinceName("");
        address.setProvinceLesCode("");
        address.setCityName("");
        address.setCityLesCode("");
        address.setDistrictName("");
        address.setDistrictLesCode("");
        address.setTownName("");
        address.setTownLesCode("");
        return address;
    }

    @Override
    public String deviceId(Activity activity) {
        return DeviceInfo2.getDeviceId(activity);
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; a NameNotFoundException is logged and the
            // method returns the initial empty string.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("LoginUtil", e.toString());
        }
        return versionName;
    }
}

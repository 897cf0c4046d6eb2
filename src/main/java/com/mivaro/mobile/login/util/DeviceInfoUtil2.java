package com.mivaro.mobile.login.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;

/**
 * 登录请求带的设备信息：应用版本名与设备标识
 */
public class DeviceInfoUtil2 {

    private DeviceInfoUtil2() {
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("DeviceInfoUtil2", e);
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * 设备标识：系统的Android ID，读不到时为空串
     */
    public static String getDeviceId() {
        return LoginManager.getInstance().getDeviceInfoService().getAid(LoginManager.getApplication());
    }
}

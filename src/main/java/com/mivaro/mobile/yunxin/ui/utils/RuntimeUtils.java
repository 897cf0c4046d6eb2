/*
 * Wraps small runtime helpers around the platform: finding a running service by class name,
 * requesting one permission at a time, opening the dialer, and caching the client version string.
 * Each helper catches its own exceptions and falls back to a fixed result, so callers never see a
 * throw. The integer constants are request codes to pass to requestIfNeedPermission, and the
 * activity's permission result callback receives them back.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;

import java.util.List;

public class RuntimeUtils {
    public static final int REQUEST_RECORD_AUDIO = 0;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_VIDEO_CAMERA = 3;
    public static final int REQUEST_VIDEO_RECORD_AUDIO = 4;
    public static final int REQUEST_PHONE = 5;
    public static String REQUEST_CALL_URL = "";

    /**
     * Checks at most 200 running services and compares the full class name exactly, so a simple
     * name without the package never matches. A null or empty list, or any exception, gives false.
     */
    public static boolean isServiceRunning(Context that, String serviceName){
        try{
            ActivityManager am = (ActivityManager)that.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(200);
            if(serviceInfoList != null && serviceInfoList.size() > 0) {
                int countServiceInfo = serviceInfoList.size();
                for (int i = 0; i < countServiceInfo; ++i) {
                    ActivityManager.RunningServiceInfo serviceInfo = serviceInfoList.get(i);
                    if (serviceInfo.service.getClassName().equals(serviceName)) {
                        return true;
                    }
                }
                return false;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 检查权限，未授予时发起申请
     */
    public static boolean requestIfNeedPermission(Activity that,String permission, int requestCode) {
        // Returns true whenever no request is launched: for a null permission, below API 23 where
        // permissions are granted at install, for a permission already granted, and after an
        // exception, which is logged. It returns false only when it has just asked the user, and
        // the answer then arrives asynchronously in the activity's permission callback with the
        // given request code.
        SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + ",requestCode = " + requestCode);
        if (permission == null) {
            return true;
        }
        try {
            if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                return true;
            }
            if (ActivityCompat.checkSelfPermission(that, permission) != PackageManager.PERMISSION_GRANTED) {
                SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + " not granted!");
                SuningLog.i("RuntimeUtils", "requestIfNeedPermission permission = " + permission + " need show request permission");
                ActivityCompat.requestPermissions(that, new String[]{permission}, requestCode);
                return false;
            }
            return true;
        } catch (Exception e) {
            SuningLog.e("RuntimeUtils", "requestIfNeedPermission occurred exception");
        }
        return true;
    }

    /**
     * 打电话
     */
    public static void call(Context that, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed. If no activity can handle the intent, the exception is
        // logged and nothing else happens.
        try {
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            phoneIntent.setData(data);
            that.startActivity(phoneIntent);
        } catch (Exception e) {
            SuningLog.e("RuntimeUtils", "call occurred exception");
        }
    }

    /**
     * Cached version string; empty means it has not been loaded yet.
     */
    private static String appVersion = "";
    public static String getAppVersion(){//获取客户端app版本
        // The version is read through the chat service's context only while the cache is empty and
        // getInstance() returns non-null. If the service is absent or the stored value is empty,
        // this returns empty and the next call tries again.
        if (TextUtils.isEmpty(appVersion) && YXBaseChatService.getInstance()!=null) {
            appVersion = YunxinPreferenceUtil.getVersion(YXBaseChatService.getInstance().getThat());
        }
        return appVersion;
    }
}

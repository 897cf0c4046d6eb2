/*
 * Static helpers for Android runtime permissions. checkPermissions tests whether permissions are
 * held; requestPermissions asks for them through PermissionRequester and reduces the outcome to a
 * boolean callback. startPermissionsActivity launches PermissionsActivity, which in turn calls
 * requestPermissions with itself as the host. Below API 23 both request paths only log.
 */
package com.selterel.authority.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.selterel.authority.PermissionListener;
import com.selterel.authority.PermissionsActivity;
import com.selterel.authority.PermissionRequester;
import com.selterel.utils.android.Logger;

public class PermissionCheck {
    /**
     * A public array of five commonly requested permissions: location, storage, phone state,
     * camera and microphone.
     */
    public static String[] permissions =
            {Manifest.permission.ACCESS_FINE_LOCATION,  //定位
             Manifest.permission.WRITE_EXTERNAL_STORAGE,  //存储
             Manifest.permission.READ_PHONE_STATE,  //本机信息
             Manifest.permission.CAMERA,  //相机
             Manifest.permission.RECORD_AUDIO  //麦克风
            };

    /**
     * @return true 表示所有权限都已授予
     */
    public static boolean checkPermissions(Context context, String... permission) {
        // A null context counts as not granted.
        if (null == context) {
            return false;
        }
        try {
            // Each permission must pass both the PermissionChecker check, which also reflects
            // app-op state, and the ContextCompat check. The loop keeps going after a failure, and
            // an empty argument list yields true.
            boolean result = true;
            boolean b1, b2;
            for (String perm : permission) {
                b1 = (PermissionChecker.checkCallingOrSelfPermission(context, perm)
                        == PermissionChecker.PERMISSION_GRANTED);
                b2 = (ContextCompat.checkSelfPermission(context, perm)
                        == PackageManager.PERMISSION_GRANTED);
                if (!b1 || !b2) {
                    result = false;
                }
            }
            return result;
        } catch (Exception e) {
            // Any exception while checking, such as a null permission array, is reported as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求权限，结果通过 callback 回调
     */
    public static void requestPermissions(Activity activity,
                                          final CheckPermissionCallback callback,
                                          int requestCode, String... permissions) {

        // Below API 23 nothing is requested and callback is never called; on API 23 and above, a
        // host that is not a FragmentActivity also gets no request and no callback.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            Logger.log("No permission, please goto settingPage");
        } else if (activity instanceof FragmentActivity) {
            // Granted maps to true; denial and any error map to false, each delivered only when
            // callback is non-null.
            PermissionRequester.request((FragmentActivity) activity, new PermissionListener() {
                @Override
                public void onGranted() {
                    Logger.log("权限通过");
                    if (null != callback) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onDenied() {
                    Logger.log("权限拒绝");
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("权限throwable:" + throwable.toString());
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }
            }, permissions);

        }
    }


    /**
     *
     * 申请权限页面，跳转到此Activity申请
     */
    public static void startPermissionsActivity(Context context, String... permissions) {
        // On API 23 and above this opens PermissionsActivity with the permissions as a
        // serializable String[] extra under PERMISSIONS; below that it only logs.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            Logger.log("No permission, please goto settingPage");
        } else {
            Intent intent = new Intent(context, PermissionsActivity.class);
            intent.putExtra("PERMISSIONS", permissions);
            context.startActivity(intent);
        }
    }

    /**
     * Receives true only when PermissionRequester reports onGranted.
     */
    public interface CheckPermissionCallback {
        void onResult(boolean resultValue);
    }
}

/*
 * Dispatches named custom API calls from the hosted module to native actions: checking camera or
 * storage permission, opening this app's system settings page, and launching WeChat. Each handled
 * name answers through the callback with 1 for the positive outcome and 2 for the negative one. A
 * name that matches none of the four branches returns without invoking the callback, so that
 * caller never gets a reply.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiCallback;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiInterface;

import java.util.HashMap;

public class CustomApiImpl implements SCustomApiInterface {
    @Override
    public void customApi(Activity activity, String apiName, HashMap<String, Object> hashMap,
                          SCustomApiCallback sCustomApiCallback) {
        if ("photoCameraPermission".equals(apiName)) {
            if (hasPermission(activity, Manifest.permission.CAMERA)) {
                // A granted permission answers 1 with no data; a denied one answers 2 with a
                // Bundle whose tag is the string "false". The storage branch below follows the
                // same rule.
                sCustomApiCallback.invoke(1, null);
            } else {
                Bundle result = new Bundle();
                result.putString("tag", "false");
                sCustomApiCallback.invoke(2, result);
            }
        } else if ("storagePermission".equals(apiName)) {
            if (hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                sCustomApiCallback.invoke(1, null);
            } else {
                Bundle result = new Bundle();
                result.putString("tag", "false");
                sCustomApiCallback.invoke(2, result);
            }
        } else if ("photoCameraPermissionSetting".equals(apiName)) {
            // Opening the settings page counts as success even if the user changes nothing there.
            // If startActivity throws, for example because no activity handles the intent, the
            // callback gets 2 with a null payload.
            try {
                openAppSettings(activity);
                sCustomApiCallback.invoke(1, null);
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "false");
                sCustomApiCallback.invoke(2, null);
            }
        } else if ("openWechatAPI".equals(apiName)) {
            // Presence is checked first because getLaunchIntentForPackage returns null for an
            // absent package, and startActivity would then fail.
            boolean isInstall = AmountFormatter.isAppInstalled(activity, "com.tencent.mm");
            if (isInstall) {
                activity.startActivity(activity.getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm"));
                sCustomApiCallback.invoke(1, null);
            } else {
                SuningToast.showMessage(activity, R.string.login_eb_union_no_wx);
                sCustomApiCallback.invoke(2, null);
            }
        }
    }

    /**
     * Builds an intent for the platform's app-details screen for this package, with a data URI
     * such as package:<this app's package name>, where the user can grant permissions by hand.
     */
    private void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Below API 23 there are no runtime permissions, so install-time grants are assumed and true
     * is returned. For apps targeting 23 or higher the normal runtime check applies. For older
     * targets PermissionChecker is used because it also reflects app-op settings the user may have
     * switched off.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                return ActivityCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            return true;
        }
    }
}

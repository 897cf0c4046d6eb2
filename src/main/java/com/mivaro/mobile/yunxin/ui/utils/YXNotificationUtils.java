package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 系统通知开关：是否已开启，进入本应用的通知设置页
 */
public class YXNotificationUtils {

    private static final String TAG = "YXNotificationUtils";

    public static boolean isNotificationsEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置；系统没有该页时打开应用详情页
     */
    public static void enterNotificationSwitchPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#enterNotificationSwitchPage:" + e);
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        }
    }
}

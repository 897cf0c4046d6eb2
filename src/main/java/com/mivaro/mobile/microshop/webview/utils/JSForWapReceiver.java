/*
 * Turns a broadcast into a status-bar notification; tapping it sends a second broadcast to
 * NotifiJumpReceiver. The two handled actions follow the same steps and differ only in the
 * follow-up action and in the extra that carries the target URL: "background" for the first,
 * "bundleUrl" for the second. Any other action is ignored.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mivaro.mobile.microshop.R;

/**
 * 响应js弹出通知栏
 */

public class JSForWapReceiver extends BroadcastReceiver {
    private static final String NOTICE_CHANNEL_ID = "notice";

    /**
     * Creates the channel on Android O and later, where every notification needs one. Creating a
     * channel that already exists does not reset it, so calling this on every broadcast is
     * harmless. The id is returned in all cases, because the compat builder ignores it on older
     * versions.
     */
    private static String noticeChannel(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != manager) {
            manager.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL_ID, NOTICE_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return NOTICE_CHANNEL_ID;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("baseApi_add_notice".equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String jumpUrl = intent.getStringExtra("targetUrl");
            // The same icon serves as the small icon and, decoded to a bitmap, as the large icon.
            Bitmap ticker = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_info);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, noticeChannel(notificationManager));
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.icon_info)
                    .setLargeIcon(ticker)
                    .setAutoCancel(true);
            Intent jumpIntent = new Intent(context, NotifiJumpReceiver.class);
            jumpIntent.setAction("baseApi_notice_jump");
            jumpIntent.putExtra("background", jumpUrl);
            // The incoming intent's hash code is both the request code and the notification id.
            // Each broadcast therefore gets its own notification and pending intent instead of
            // replacing an earlier one. FLAG_IMMUTABLE is needed for pending intents from Android
            // 12 on.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.hashCode(), jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            Notification notifiObject = builder.build();
            //发送通知
            if (null != notificationManager) {
                notificationManager.notify(intent.hashCode(), notifiObject);
            }
        } else if ("weex_add_notice".equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String jumpUrl = intent.getStringExtra("targetUrl");
            Bitmap ticker = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_info);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, noticeChannel(notificationManager));
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.icon_info)
                    .setLargeIcon(ticker)
                    .setAutoCancel(true);
            Intent jumpIntent = new Intent(context, NotifiJumpReceiver.class);
            jumpIntent.setAction("weex_notice_jump");
            jumpIntent.putExtra("bundleUrl", jumpUrl);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.hashCode(), jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            Notification notifiObject = builder.build();
            //发送通知
            if (null != notificationManager) {
                notificationManager.notify(intent.hashCode(), notifiObject);
            }
        }

    }
}

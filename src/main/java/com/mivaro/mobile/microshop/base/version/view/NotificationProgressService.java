/*
 * Started service that shows, updates and removes the ongoing update-download notification, driven
 * by the notification_operation extra sent from DownloadReceiver: 0 builds it, 1 pushes progress,
 * 2 removes it. Each start request stores its DownloadInfo, which the notification's operation
 * button sends back to the download library through a service PendingIntent. Progress and removal
 * both go through progressHandler, so the RemoteViews edits and the cancel run on the handler's
 * thread in posting order. The current notification is kept in a field, and progress is dropped
 * while that field is null.
 */
package com.mivaro.mobile.microshop.base.version.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.microshop.R;

import java.math.BigDecimal;

public class NotificationProgressService extends Service {
    /**
     * Set true when operation 0 arrives and false on operation 2.
     */
    public static boolean serviceRunning = false;
    private NotificationManager notificationManager;
    private Notification notification;

    private DownloadInfo downloadInfo;
    private Context context = this;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channel used by showNotification; on Android O and later a builder needs a channel id,
        // and this one is created with vibration off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel=new NotificationChannel("UnionNotificationChannelID","UnionNotificationChannelName",NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false); //是否开启震动
            channel.setVibrationPattern(new long[]{ 0 }); //设置震动模式为不震动
            notificationManager.createNotificationChannel(channel);

        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Null intents and intents without extras are ignored.
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        int operation = bundle.getInt("notification_operation");
        // The DownloadInfo is stored before dispatch, so operation 0 builds its pending intents
        // from the info of this same request.
        downloadInfo = intent.getParcelableExtra(DownloadManager2.EXTRA_DOWNLOAD_INFO);
        handleOperation(operation, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void handleOperation(int operation, Bundle bundle) {
        switch (operation) {
            // Both builders post under id 0, so the notification from showNotificationWithChannel
            // replaces the first one and is what the field refers to afterwards.
            case 0:
                serviceRunning = true;
                showNotification();
                showNotificationWithChannel();
                break;
            case 1:
                // Progress arriving before operation 0 or after operation 2 finds notification
                // null and is dropped.
                if (notification != null) {
                    sendProgressMessage(bundle);
                }
                break;
            case 2:
                serviceRunning = false;
                // Removal is queued on the handler too, so it runs after any progress messages
                // already sent.
                Message msg = progressHandler.obtainMessage();
                msg.what = 2;
                progressHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the service.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(final Message message) {
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    int progress = bundle.getInt("download_progress");
                    // Progress is capped at 99, so the bar never reads complete while the
                    // notification is up; it is removed only by operation 2.
                    if (progress >= 100) {
                        progress = 99;
                    }

                    long downloadsize = (long) bundle.getInt("download_downloadsize");
                    int downloadStatus = bundle.getInt("download_status");
                    long fullsize = bundle.getLong("download_filesize");
                    // When the reported size exceeds the file size, it is re-derived from the
                    // percentage with integer division first: fullsize 10485760 at 40 percent
                    // gives 10485760 / 100 = 104857, times 40 = 4194280 bytes.
                    if (downloadsize > fullsize) {
                        downloadsize = fullsize / 100 * progress;
                    }

                    if (notification != null) {
                        // Edits the RemoteViews stored in the notification and re-posts id 0; this
                        // depends on both builders attaching a custom contentView.
                        RemoteViews remoteView = notification.contentView;
                        remoteView.setTextViewText(R.id.fileName, context.getString(R.string.download_finish) + progress + "%");
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            remoteView.setTextColor(R.id.fileName, Color.parseColor("#595959")); //颜色
                            remoteView.setTextColor(R.id.operation, Color.parseColor("#fa163d")); //颜色
                        }
                        // A negative progress shows 0M instead of the size.
                        remoteView.setTextViewText(R.id.rate, (progress < 0 ? 0 : formatMegabytes(downloadsize)) + "M   ");
                        remoteView.setProgressBar(R.id.progress, 100, progress, false);
                        remoteView.setTextViewText(R.id.operation, getActionText(downloadStatus));

                        notificationManager.notify(0, notification);

                    }
                    break;
                case 2:
                    cancelNotification();
                    break;
            }
        }
    };

    private void showNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setOnlyAlertOnce keeps repeated notify calls for id 0 silent after the first alert.
            builder=new Notification.Builder(this, "UnionNotificationChannelID")
                    .setOnlyAlertOnce(true); //设置只弹出一次，后续静默
        }else{
            builder=new Notification.Builder(this).setVibrate(new long[]{ 0 });
        }
        builder.setTicker(getString(R.string.app_name));
        builder.setSmallIcon(R.mipmap.icon_info);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
        // Assigning flags replaces whatever the builder set, leaving only FLAG_ONGOING_EVENT, so
        // the notification cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);
        // Tapping the operation button starts the download library's service with the stored
        // DownloadInfo. FLAG_UPDATE_CURRENT with request code 0 refreshes the extras of an
        // existing matching PendingIntent.
        PendingIntent operationPendingIntent = PendingIntent.getService(context, 0,
                DownloadManager2.buildServiceIntent(context, downloadInfo),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.operation, operationPendingIntent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(R.id.fileName, Color.parseColor("#595959")); //颜色
            contentView.setTextColor(R.id.operation, Color.parseColor("#fa163d")); //颜色
        }
        notification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);

    }

    private void showNotificationWithChannel() {
        Notification.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getPackageName();
            String CHANNEL_NAME = "sntuike";
            // Low importance with sound and vibration off keeps the frequent progress updates
            // quiet.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false); //是否开启震动
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);

            mBuilder = new Notification.Builder(this, CHANNEL_ID)
                    .setOnlyAlertOnce(true); //设置只弹出一次，后续静默
        }else{
            mBuilder = new Notification.Builder(this).setVibrate(new long[]{ 0 });
        }

        mBuilder.setTicker(getString(R.string.app_name));
        mBuilder.setSmallIcon(R.mipmap.icon_info);
        mBuilder.setWhen(System.currentTimeMillis());

        notification = mBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);
        PendingIntent operationPendingIntent = PendingIntent.getService(context, 0,
                DownloadManager2.buildServiceIntent(context, downloadInfo),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.operation, operationPendingIntent);
        contentView.setOnClickPendingIntent(R.id.operation, operationPendingIntent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(R.id.fileName, Color.parseColor("#595959")); //颜色
            contentView.setTextColor(R.id.operation, Color.parseColor("#fa163d")); //颜色
        }
        notification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);

    }

    private void cancelNotification() {
        // Clearing the field stops later operation-1 requests from re-posting the notification.
        notificationManager.cancel(0);
        notification = null;
    }

    public void sendProgressMessage(Bundle bundle) {
        Message msg = progressHandler.obtainMessage();
        msg.what = 1;
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }

    private String formatMegabytes(long l) {
        // Bytes are converted to megabytes and rounded half up to two places, so 5242880 gives
        // 5.00.
        BigDecimal bc = new BigDecimal((double) l / (1024 * 1024));
        return String.valueOf(bc.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    private String getActionText(int status) {
        String text;
        // Status 4 or 9 labels the button as continue; every other status, including unlisted
        // ones, shows pause.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 11:
                text = context.getString(R.string.download_pause);
                break;
            case 4:
            case 9:
                text = context.getString(R.string.download_continue);
                break;
            default:
                text = context.getString(R.string.download_pause);
                break;
        }
        return text;
    }
}

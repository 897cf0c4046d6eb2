package com.selterel.base.mvp.bindservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * A service that a page binds to: createBinder gives the page its handle (B), through which the
 * page hands in its own callback (IA). The service can run in the foreground with a notification.
 *
 * @param <B>  what the page gets on binding
 * @param <IA> the page's callback
 */
public abstract class BaseBindService<B, IA> extends Service {

    private static final int NOTIFICATION_ID = 0x1001;
    private static final String CHANNEL_ID = "live_bind_service";

    /** The callback of the bound page, or null. */
    protected IA iaView;

    public abstract B createBinder(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        Object binder = createBinder(intent);
        return binder instanceof IBinder ? (IBinder) binder : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        iaView = null;
        return super.onUnbind(intent);
    }

    /** Runs the service in the foreground, with a notification that opens contentIntent. */
    public void initNotification(PendingIntent contentIntent, String title, String content, int icon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    public void removeNotification() {
        stopForeground(true);
    }

    /** The handle a bound page holds; initIAView hands the service the page's callback. */
    public class BaseBinder extends Binder {

        @SuppressWarnings("unchecked")
        public void initIAView(Object ia) {
            iaView = (IA) ia;
        }
    }
}

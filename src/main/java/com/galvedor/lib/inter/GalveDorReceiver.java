package com.galvedor.lib.inter;

import android.app.Notification;
import android.content.Context;

import com.galvedor.lib.bean.YxMessage;

/**
 * The app's handler of push messages, handed to GalveDorManager.init.
 */
public interface GalveDorReceiver {

    /** Builds the notification for a pass-through message; null shows none. */
    Notification onNotification(Context context, YxMessage msg);

    void onMessageReceive(Context context, YxMessage msg);

    void onNotificationClicked(Context context, YxMessage msg);
}

package com.galvedor.lib.inter;

import android.content.Context;

import com.galvedor.lib.bean.YxMessage;

/**
 * Messages of one vendor channel, as its receiver parsed them.
 */
public interface PushMessageListener {

    void onPassThroughMessage(Context context, YxMessage message);

    void onNotificationClicked(Context context, YxMessage message);
}

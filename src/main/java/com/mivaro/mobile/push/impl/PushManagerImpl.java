package com.mivaro.mobile.push.impl;

import com.mivaro.mobile.push.PushCallback;
import com.mivaro.mobile.push.PushManager;
import com.mivaro.mobile.push.callback.ConnectionCallback;
import com.mivaro.mobile.push.log.PushLog;

/**
 * Stand-in for the push connection: the push server can't be reached from here (as the clerk
 * chat connection, im.clerk.communication.ConnectionManager), so no socket is opened and no
 * packet arrives; the connection reports itself down.
 */
public class PushManagerImpl implements PushManager {
    private static final String TAG = "PushManagerImpl";

    private PushCallback pushCallback;
    private ConnectionCallback connectionCallback;

    @Override
    public void setCallbacks(PushCallback pushCallback, ConnectionCallback connectionCallback) {
        this.pushCallback = pushCallback;
        this.connectionCallback = connectionCallback;
        PushLog.info(TAG, "push server not available");
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }

    @Override
    public void shutdown() {
        pushCallback = null;
        connectionCallback = null;
    }
}

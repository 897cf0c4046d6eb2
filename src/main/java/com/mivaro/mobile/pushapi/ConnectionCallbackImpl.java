package com.mivaro.mobile.pushapi;

import com.mivaro.mobile.push.callback.ConnectionCallback;
import com.mivaro.mobile.push.log.PushLog;

/**
 * Logs the push connection's state for the service.
 */
class ConnectionCallbackImpl implements ConnectionCallback {
    private final CoreService service;

    ConnectionCallbackImpl(CoreService service) {
        this.service = service;
    }

    @Override
    public void onConnected() {
        PushLog.info(CoreService.TAG, "push connection up");
    }

    @Override
    public void onDisconnected() {
        PushLog.info(CoreService.TAG, "push connection down");
    }
}

package com.mivaro.mobile.push;

import com.mivaro.mobile.push.callback.ConnectionCallback;

/**
 * Keeps the push connection and hands what it receives to the callbacks.
 */
public interface PushManager {

    void setCallbacks(PushCallback pushCallback, ConnectionCallback connectionCallback);

    void shutdown();
}

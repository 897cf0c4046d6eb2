package com.mivaro.mobile.push.callback;

/**
 * Told when the push connection comes up or goes down.
 */
public interface ConnectionCallback {

    void onConnected();

    void onDisconnected();
}

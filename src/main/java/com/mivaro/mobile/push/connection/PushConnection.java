package com.mivaro.mobile.push.connection;

/**
 * The push connection to the server (a long-lived socket), as the push service holds it.
 */
public interface PushConnection {

    boolean isConnected();

    void close();
}

package com.mivaro.snlive.chat;

/**
 * The state of the live room's message connection.
 */
public enum LzWsStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}

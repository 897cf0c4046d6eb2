package com.selterel.streamproxy.config;

/**
 * What a push reports to its listener: camera opened or not, streaming, reconnecting and its
 * outcome, a weak network starting and ending, the capture service leaving.
 */
public enum StreamState {
    OPEN_CAMERA_SUCCESS,
    OPEN_CAMERA_FAIL,
    STREAMING,
    RECONNECT,
    RECONNECT_SUC,
    RECONNECT_FAIL,
    WEAK_NETWORK_BEGIN,
    WEAK_NETWORK_OVER,
    EXIT_SERVICE
}

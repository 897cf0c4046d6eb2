package com.selterel.streamproxy.config;

/**
 * Which push engine streams: the platform's own (SUNING) or the TXC one.
 */
public enum StreamerType {
    SUNING,
    TXC
}

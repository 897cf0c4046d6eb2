package com.mivaro.statistics.beans;

/**
 * A record of the socket monitoring; its kind (basic, read/write, exception, time) is its class.
 */
public abstract class SocketData {
}

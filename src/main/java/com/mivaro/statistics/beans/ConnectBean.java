package com.mivaro.statistics.beans;

/**
 * The set-up of one socket connection: to where, from when to when.
 */
public class ConnectBean extends SocketBasicData {

    public void markConnectStart() {
        recordStartTime();
    }

    public void markConnectEnd() {
        recordEndTime();
    }
}

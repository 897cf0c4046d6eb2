package com.mivaro.sastatistics.http;

/**
 * Told whether the data of a timely event reached the statistics server.
 */
public interface SendResultCallback {

    void onSendResult(boolean success);
}

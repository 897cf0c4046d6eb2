package com.mivaro.component.net.detection;

/**
 * Hears the network diagnosis: each new log part, then the whole log.
 */
public interface DetectionListener {

    void OnNetDiagnoUpdated(String log);

    void OnNetDiagnoFinished(String log);
}

package com.mivaro.statistics.util;

/**
 * Runs shortly after the network receiver is registered: from then on a connection change means
 * a real change.
 */
public class NetworkStateCheck implements Runnable {

    @Override
    public void run() {
        NetworkMonitor.ready = true;
    }
}

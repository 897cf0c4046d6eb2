package com.prirara.live;

/**
 * Gets the publisher's running statistics, as text.
 */
interface ILiveStatistics {

    void onStatistics(String info);
}

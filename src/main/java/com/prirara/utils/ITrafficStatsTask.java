package com.prirara.utils;

/**
 * Gets the upload rate that a TrafficStatistic measures once each period.
 */
public interface ITrafficStatsTask {

    void trafficStats(long periodMillSeconds, long TxBitsPerSeconds);
}

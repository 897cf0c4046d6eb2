package com.mivaro.service.ebuy.service.statistics;

/**
 * A page that names itself for the page statistics.
 */
public interface IPagerStatistics {

    String getPagerStatistics();
}

package com.mivaro.statistics.contract;

/**
 * 数据统计标记接口
 */
public interface StatisticsMarker {
}

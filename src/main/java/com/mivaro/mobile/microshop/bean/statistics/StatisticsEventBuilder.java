package com.mivaro.mobile.microshop.bean.statistics;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * Builds the statistics data of an event: the CommodityDetail2 builder.
 */
public class StatisticsEventBuilder extends CommodityDetail2.Builder {
}

package com.mivaro.mobile.microshop.bean.statistics;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * Builds the statistics data (page, module, element ...) of a click or exposure: the CommodityDetail2 builder.
 */
public class StatisticsDataBuilder extends CommodityDetail2.Builder {
}

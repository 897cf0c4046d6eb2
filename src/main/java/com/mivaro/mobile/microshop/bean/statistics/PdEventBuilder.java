package com.mivaro.mobile.microshop.bean.statistics;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * Builds the statistics data of a page event: the CommodityDetail2 builder.
 */
public class PdEventBuilder extends CommodityDetail2.Builder {
}

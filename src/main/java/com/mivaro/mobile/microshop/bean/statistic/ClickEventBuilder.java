package com.mivaro.mobile.microshop.bean.statistic;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * Builds the statistics data of a click: the CommodityDetail2 builder.
 */
public class ClickEventBuilder extends CommodityDetail2.Builder {
}

package com.mivaro.mobile.microshop.bean.track;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * Builds the statistics parameters of an event: the CommodityDetail2 builder.
 */
public class TrackParamsBuilder extends CommodityDetail2.Builder {
}

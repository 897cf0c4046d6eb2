package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * Visits to one ad on one day, the ad counterpart of MyVisitCommodityByDay in a day's visit detail.
 */
public class MyVisitAdvByDay extends BaseObject {
	private static final long serialVersionUID = 1L;
}

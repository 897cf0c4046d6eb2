/*
 * Wraps the per-day visit detail as two lists, one of MyVisitAdvByDay entries and one of
 * MyVisitCommodityByDay entries.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.util.List;

public class MyVisitDetailByDayRespond extends BaseObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Neither list is initialized, so both read null until set; the setters store the caller's
	 * list without copying.
	 */
	private List<MyVisitAdvByDay> myVisitAdvByDays;
	private List<MyVisitCommodityByDay> myVisitCommodityByDays;


	public List<MyVisitAdvByDay> getMyVisitAdvByDays() {
		return myVisitAdvByDays;
	}


	public List<MyVisitCommodityByDay> getMyVisitCommodityByDays() {
		return myVisitCommodityByDays;
	}


	public void setMyVisitAdvByDays(List<MyVisitAdvByDay> myVisitAdvByDays) {
		this.myVisitAdvByDays = myVisitAdvByDays;
	}

	public void setMyVisitCommodityByDays(
			List<MyVisitCommodityByDay> myVisitCommodityByDays) {
		this.myVisitCommodityByDays = myVisitCommodityByDays;
	}
}

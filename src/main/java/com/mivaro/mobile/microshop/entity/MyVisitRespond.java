/*
 * Wraps a visit summary: the per-day MyVisitByDay list plus totals for ads, goods and the store,
 * each as a UV and PV pair.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.util.List;

public class MyVisitRespond extends BaseObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setMyVisitByDays runs; the getter returns the stored list itself.
	 */
	private List<MyVisitByDay> myVisitByDays;

	/**
	 * Totals are Strings while the per-day counts are ints, and no code here sums the days, so
	 * each total is whatever the sender supplied.
	 */
	private String adUVTotal;
	private String adPVTotal;

	private String goodsUVTotal;
	private String goodsPVTotal;

	private String storeUVTotal;
	private String storePVTotal;

	public String getAdPVTotal() {
		return adPVTotal;
	}

	public String getAdUVTotal() {
		return adUVTotal;
	}

	public String getGoodsPVTotal() {
		return goodsPVTotal;
	}

	public String getGoodsUVTotal() {
		return goodsUVTotal;
	}

	public List<MyVisitByDay> getMyVisitByDays() {
		return myVisitByDays;
	}

	public String getStorePVTotal() {
		return storePVTotal;
	}

	public String getStoreUVTotal() {
		return storeUVTotal;
	}

	public void setAdPVTotal(String adPVTotal) {
		this.adPVTotal = adPVTotal;
	}

	public void setAdUVTotal(String adUVTotal) {
		this.adUVTotal = adUVTotal;
	}

	public void setGoodsPVTotal(String goodsPVTotal) {
		this.goodsPVTotal = goodsPVTotal;
	}

	public void setGoodsUVTotal(String goodsUVTotal) {
		this.goodsUVTotal = goodsUVTotal;
	}

	public void setMyVisitByDays(List<MyVisitByDay> myVisitByDays) {
		this.myVisitByDays = myVisitByDays;
	}

	public void setStorePVTotal(String storePVTotal) {
		this.storePVTotal = storePVTotal;
	}

	public void setStoreUVTotal(String storeUVTotal) {
		this.storeUVTotal = storeUVTotal;
	}

}

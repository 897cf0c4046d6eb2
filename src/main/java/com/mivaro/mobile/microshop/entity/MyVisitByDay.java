/*
 * Holds one day of visit counts for ads, goods and the store, each as a UV and PV int pair, keyed
 * by a yyyyMMdd date string.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class MyVisitByDay extends BaseObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The int fields default to 0, so a day with no data for one area reads as zero.
	 */
	private int adUV;
	private int adPV;

	private int goodsUV;
	private int goodsPV;

	private int storeUV;
	private int storePV;

	/**
	 * Kept as text with no parsing or validation; a fixed-width yyyyMMdd string sorts as text in
	 * the same order as the dates.
	 */
	private String date;//yyyyMMdd

	public int getAdPV() {
		return adPV;
	}

	public int getAdUV() {
		return adUV;
	}

	public String getDate() {
		return date;
	}

	public int getGoodsPV() {
		return goodsPV;
	}

	public int getGoodsUV() {
		return goodsUV;
	}

	public int getStorePV() {
		return storePV;
	}

	public int getStoreUV() {
		return storeUV;
	}

	public void setAdPV(int adPV) {
		this.adPV = adPV;
	}

	public void setAdUV(int adUV) {
		this.adUV = adUV;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGoodsPV(int goodsPV) {
		this.goodsPV = goodsPV;
	}

	public void setGoodsUV(int goodsUV) {
		this.goodsUV = goodsUV;
	}

	public void setStorePV(int storePV) {
		this.storePV = storePV;
	}

	public void setStoreUV(int storeUV) {
		this.storeUV = storeUV;
	}

}

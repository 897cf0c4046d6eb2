/*
 * Bundles the lists that make up one browse page (ads, shops, chosen goods, goods and picture
 * ads), supplied together through the constructor.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要逛逛
 */
public class GuangDetail implements Serializable {
	private static final long serialVersionUID = -3428780969640956620L;

	/**
	 * The constructor replaces these empty-list initializers with its arguments, so a null
	 * argument leaves that field null.
	 */
	private List<AdDetailInfo.AdBean> adList = new ArrayList<AdDetailInfo.AdBean>();
	private List<ChoiceGoods> choiceGoods = new ArrayList<ChoiceGoods>();
	private List<StoreInfo.Commodity> goods = new ArrayList<StoreInfo.Commodity>();
	private List<PicAd> picAds = new ArrayList<PicAd>();
	private List<StoreBean> shops = new ArrayList<StoreBean>();

	/**
	 * Parameter order is adList, shops, choiceGoods, goods, picAds, which differs from the field
	 * order; the lists are stored by reference, not copied.
	 */
	public GuangDetail(List<AdDetailInfo.AdBean> adList, List<StoreBean> shops,
			List<ChoiceGoods> choiceGoods, List<StoreInfo.Commodity> goods,
			List<PicAd> picAds) {
		this.adList = adList;
		this.shops = shops;
		this.choiceGoods = choiceGoods;
		this.goods = goods;
		this.picAds = picAds;
	}

	/**
	 * Getters return the stored list itself, so changes a caller makes show up in this object.
	 */
	public List<AdDetailInfo.AdBean> getAdList() {
		return adList;
	}

	public List<ChoiceGoods> getChoiceGoods() {
		return choiceGoods;
	}

	public List<StoreInfo.Commodity> getGoods() {
		return goods;
	}

	public List<PicAd> getPicAds() {
		return picAds;
	}

	public List<StoreBean> getShops() {
		return shops;
	}

	public void setAdList(List<AdDetailInfo.AdBean> adList) {
		this.adList = adList;
	}

	public void setChoiceGoods(List<ChoiceGoods> choiceGoods) {
		this.choiceGoods = choiceGoods;
	}

	public void setGoods(List<StoreInfo.Commodity> goods) {
		this.goods = goods;
	}

	public void setPicAds(List<PicAd> picAds) {
		this.picAds = picAds;
	}

	public void setShops(List<StoreBean> shops) {
		this.shops = shops;
	}

}

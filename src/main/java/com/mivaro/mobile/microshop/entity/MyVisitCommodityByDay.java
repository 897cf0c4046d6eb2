/*
 * Holds one day's PV count for a single commodity, along with its codes, name, picture and
 * self-support flag.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class MyVisitCommodityByDay extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String commodityCode;
	private String vendorCode;
	private String name;
	private String imgUrl;

	/**
	 * Stored as a String like every other field here except the count, so callers compare it as
	 * text.
	 */
	private String selfSupport;

	private String date;//yyyyMMdd

	/**
	 * The accessors are getPV and setPV rather than being named after this field, so mapping by
	 * field name sees mPV while mapping by accessor sees PV.
	 */
	private int mPV;

	public String getCommodityCode() {
		return commodityCode;
	}

	public String getDate() {
		return date;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public int getPV() {
		return mPV;
	}

	public String getSelfSupport() {
		return selfSupport;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPV(int pv) {
		this.mPV = pv;
	}

	public void setSelfSupport(String selfSupport) {
		this.selfSupport = selfSupport;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

}

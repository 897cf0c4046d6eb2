/*
 * Holds one ordered goods line for display: picture URL, name, amount and payment, all as strings.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class OrderGoods extends BaseObject {
	private static final long serialVersionUID = 1L;

	private String imgUrl;
	private String goodsName;
	/**
	 * Amount and payment are text, so callers parse them before any arithmetic; unset values are
	 * null.
	 */
	private String amount;
	private String payment;

	public String getAmount() {
		return amount;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPayment() {
		return payment;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

}

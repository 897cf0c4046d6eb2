/*
 * Holds the data for an invitation-to-evaluate message: an image url, two pairs of order and
 * order-item ids, the commodity code and name, a shop id and a tips text. Each field is a nullable
 * string with a plain getter and setter. Nothing links the oms ids to the plain order ids, so
 * setting one pair leaves the other unchanged, and a caller needing both must set both.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class InvitationEvaluateMsgEntity{
	private String imgUrl;
	private String omsOrderId;
	private String omsOrderItemId;
	private String orderId;
	private String orderItemId;
	private String commodityCode;
	/**
	 * 卖家id
	 */
	private String shopId;
	private String tips;
	private String commodityName;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getOmsOrderId() {
		return omsOrderId;
	}

	public void setOmsOrderId(String omsOrderId) {
		this.omsOrderId = omsOrderId;
	}

	public String getOmsOrderItemId() {
		return omsOrderItemId;
	}

	public void setOmsOrderItemId(String omsOrderItemId) {
		this.omsOrderItemId = omsOrderItemId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	/**
	 * Prints all nine fields in declaration order, each in single quotes, so a null field shows as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "InvitationEvaluateMsgEntity{" +
				"imgUrl='" + imgUrl + '\'' +
				", omsOrderId='" + omsOrderId + '\'' +
				", omsOrderItemId='" + omsOrderItemId + '\'' +
				", orderId='" + orderId + '\'' +
				", orderItemId='" + orderItemId + '\'' +
				", commodityCode='" + commodityCode + '\'' +
				", shopId='" + shopId + '\'' +
				", tips='" + tips + '\'' +
				", commodityName='" + commodityName + '\'' +
				'}';
	}
}

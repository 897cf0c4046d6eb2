/*
 * Plain holder for one trade order's display data. Its nine public string fields are set by the
 * constructor and can be assigned directly. The static toJson serializes the Order held inside an
 * OrderMsg, rather than the whole message.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.util.JsonUtils;

public class Order {
	// 交易订单号
	public String b2cOrderId;

	// 订单状态
	public String status;

	// 最后更新时间
	public String updateTime;

	// 商品名称
	public String catentryName;

	// 图片链接
	public String imgUrl;

	// 商品数量
	public String quantity;

	// 实付金额
	public String payAmount;

	// 用户昵称
	public String nickName;

	// 用户帐号
	public String b2cAccount;

	public Order(String b2cOrderId, String status, String updateTime, String catentryName, String imgUrl,
			String quantity, String payAmount, String nickName, String b2cAccount) {
		this.b2cOrderId = b2cOrderId;
		this.status = status;
		this.updateTime = updateTime;
		this.catentryName = catentryName;
		this.imgUrl = imgUrl;
		this.quantity = quantity;
		this.payAmount = payAmount;
		this.nickName = nickName;
		this.b2cAccount = b2cAccount;
	}

	/**
	 * Reads orderMsg.item and passes only that object to JsonUtils; a null orderMsg throws
	 * NullPointerException before serialization starts.
	 */
	public static String toJson(OrderMsg orderMsg) {
		return JsonUtils.toJson(orderMsg.item);
	}
}

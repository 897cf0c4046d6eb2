/*
 * Carries an order message: a MsgBody header plus a body string, a content string and the Order it
 * describes.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 订单信息
 * 
 */
public class OrderMsg extends MsgBody {

	public OrderMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String body, String content, Order item) {
		// Uses the MsgBody constructor that also takes a body argument, then keeps content and the
		// Order reference as given.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype, body);
		this.content = content;
		this.item = item;
	}

	public String content;

	public Order item;

	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}

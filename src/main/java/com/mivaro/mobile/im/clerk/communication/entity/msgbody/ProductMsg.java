/*
 * Carries a product message: the MsgBody header plus one Product item, serialized through
 * JsonUtils by toJson.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 商品信息
 * 
 */
public class ProductMsg extends MsgBody {

	// 构造函数
	public ProductMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, Product item) {
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		// The item goes through setItem, so the stored reference is the caller's Product object
		// itself and later changes to that object show up in this message.
		setItem(item);
	}

	// 商品信息
	private Product item;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public Product getItem() {
		return item;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setItem(Product item) {
		this.item = item;
	}

	@Override
	public String toJson() {
		// Delegates to JsonUtils, so the nested Product is serialized together with this message.
		return JsonUtils.toJson(this);
	}
}

package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 链接消息
 * 
 */
public class LinkMsg extends MsgBody {
	/**
	 * Declares no fields of its own, so only MsgBody's state reaches JsonUtils.
	 */
	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}

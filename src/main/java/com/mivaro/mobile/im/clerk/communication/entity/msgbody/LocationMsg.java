package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 地理位置信息
 * 
 */
public class LocationMsg extends MsgBody {
	/**
	 * Declares no fields of its own, so only MsgBody's state reaches JsonUtils.
	 */
	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}

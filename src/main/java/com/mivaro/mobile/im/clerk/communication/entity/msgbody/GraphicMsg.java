/*
 * Graphic-text message body that adds no fields of its own and serializes itself through JsonUtils
 * in toJson.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 图文消息
 * 
 */
public class GraphicMsg extends MsgBody {
	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}

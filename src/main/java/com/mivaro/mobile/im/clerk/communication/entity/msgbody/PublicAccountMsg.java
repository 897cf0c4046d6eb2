package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 公众号消息: its content is the JSON text of a PublicAccount (see PublicAccount.msg2PublicAccount).
 */
public class PublicAccountMsg extends MsgBody {

	private static final long serialVersionUID = 1L;

	// 消息内容
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toJson() {
		return JsonUtils.toJson(this);
	}
}

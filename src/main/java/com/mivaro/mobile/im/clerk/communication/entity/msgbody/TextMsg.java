/*
 * Carries a plain text message holding one content string, built with or without the MsgBody
 * header and serialized through JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 文本信息
 * 
 */
public class TextMsg extends MsgBody {

	/**
	 * Fixed serialization identifier; it does not change when the class changes.
	 */
	private static final long serialVersionUID = -7736935030351501938L;

	public TextMsg(String content) {
		// Only the text is set; MsgBody's no-argument constructor runs implicitly, so no header
		// values are supplied.
		setContent(content);
	}

	public TextMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String content) {
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.content = content;
	}

	// 消息内容
	private String content;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getContent() {
		return content;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toJson() {
		// Overrides MsgBody.toJson and delegates to JsonUtils, so the JSON holds the current
		// content.
		return JsonUtils.toJson(this);
	}
}

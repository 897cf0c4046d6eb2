/*
 * Carries a default-emotion message whose only payload is the emotion word. It has two
 * constructors: one takes the word alone, and one also takes the full MsgBody header. toJson
 * delegates to JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 豆芽默认表情信息
 * 
 */
public class DouyaEmotionMsg extends MsgBody {

	// 构造函数
	public DouyaEmotionMsg(String emotionword) {
		// Payload-only constructor: no super call is written, so MsgBody's no-argument constructor
		// runs and none of the header values are supplied here.
		setEmotionword(emotionword);
	}

	// 构造函数
	public DouyaEmotionMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String emotionword) {
		// Header values reach MsgBody first, then the word is stored directly without going
		// through the setter.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.emotionword = emotionword;
	}

	// 表情文字
	private String emotionword;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getEmotionword() {
		return emotionword;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setEmotionword(String emotionword) {
		this.emotionword = emotionword;
	}

	@Override
	public String toJson() {
		// Serializes this instance through JsonUtils, so the JSON carries the current emotion
		// word.
		return JsonUtils.toJson(this);
	}
}

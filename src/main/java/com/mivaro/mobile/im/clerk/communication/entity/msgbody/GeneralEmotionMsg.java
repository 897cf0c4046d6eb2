/*
 * Carries a standard-emotion message holding a single emotion word, built either with or without
 * the MsgBody header. toJson turns it into JSON through JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 标准表情信息
 * 
 */
public class GeneralEmotionMsg extends MsgBody {

	/**
	 * Pins the serialization identifier to a fixed value, so it is not computed from the class
	 * shape and stays the same when the class is edited.
	 */
	private static final long serialVersionUID = 7369042733721366863L;

	public GeneralEmotionMsg(String emotionword) {
		// Only the emotion word is set here; MsgBody's no-argument constructor runs implicitly and
		// receives no header values.
		setEmotionword(emotionword);
	}

	public GeneralEmotionMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String emotionword) {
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
		// Delegates to JsonUtils and overrides MsgBody.toJson, so callers holding a MsgBody
		// reference reach this version.
		return JsonUtils.toJson(this);
	}
}

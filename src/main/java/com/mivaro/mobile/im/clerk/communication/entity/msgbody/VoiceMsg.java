/*
 * Carries a voice message made of a sound file ID, its length and its file name. It can be built
 * alone or with the MsgBody header, and is serialized through JsonUtils by toJson.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 语音信息
 * 
 */
public class VoiceMsg extends MsgBody {

	// 构造函数
	public VoiceMsg(String fileid, String filelength, String filename) {
		// MsgBody's no-argument constructor runs implicitly, so no header values are given. Each
		// string is stored unchanged through its setter, so filelength is kept as text rather than
		// a number.
		setFileid(fileid);
		setFilelength(filelength);
		setFilename(filename);
	}

	// 构造函数
	public VoiceMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String fileid, String filelength, String filename) {
		// The header is passed up first, then fileid, filelength and filename are assigned in
		// parameter order. All are strings, so swapped arguments still compile.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.fileid = fileid;
		this.filelength = filelength;
		this.filename = filename;
	}

	// 声音文件ID
	private String fileid;

	// 声音长度
	private String filelength;

	// 文件名称
	private String filename;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getFileid() {
		return fileid;
	}

	public String getFilelength() {
		return filelength;
	}

	public String getFilename() {
		return filename;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setFilelength(String filelength) {
		this.filelength = filelength;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toJson() {
		// Serializes this instance through JsonUtils, overriding MsgBody.toJson so that generic
		// message code reaches this version.
		return JsonUtils.toJson(this);
	}
}

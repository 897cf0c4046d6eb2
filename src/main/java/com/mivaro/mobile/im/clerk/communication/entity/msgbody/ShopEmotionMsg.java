/*
 * Carries a shop default-emotion message that identifies one emotion by its word, package file,
 * package ID, emotion ID and file name, all as strings. One constructor sets only these five
 * fields, and the other also supplies the MsgBody header. Getters and setters expose each field,
 * and toJson serializes the whole object through JsonUtils.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 店小二默认表情信息
 * 
 */
public class ShopEmotionMsg extends MsgBody {

	// 构造函数
	public ShopEmotionMsg(String emotionword, String packagefile, String packageid, String comid, String emotionfilename) {
		// No explicit super call, so MsgBody's no-argument constructor runs and the header stays
		// whatever that constructor leaves. Each value passes through its setter unchanged, so
		// null arguments are kept as null.
		setEmotionword(emotionword);
		setPackagefile(packagefile);
		setPackageid(packageid);
		setComid(comid);
		setEmotionfilename(emotionfilename);
	}

	// 构造函数
	public ShopEmotionMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String emotionword, String packagefile, String packageid, String comid,
			String emotionfilename) {
		// The header goes up to MsgBody first, as Java requires, then the five emotion fields are
		// assigned directly. The order of the parameters must match the order used by callers,
		// because all of them are strings and the compiler cannot catch a swap.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.emotionword = emotionword;
		this.packagefile = packagefile;
		this.packageid = packageid;
		this.comid = comid;
		this.emotionfilename = emotionfilename;
	}

	// 表情文字
	private String emotionword;

	// 表情包标识
	private String packagefile;

	// 表情包ID
	private String packageid;

	// 表情ID
	private String comid;

	// 表情文件名称
	private String emotionfilename;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getComid() {
		return comid;
	}

	public String getEmotionfilename() {
		return emotionfilename;
	}

	public String getEmotionword() {
		return emotionword;
	}

	public String getPackagefile() {
		return packagefile;
	}

	public String getPackageid() {
		return packageid;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setComid(String comid) {
		this.comid = comid;
	}

	public void setEmotionfilename(String emotionfilename) {
		this.emotionfilename = emotionfilename;
	}

	public void setEmotionword(String emotionword) {
		this.emotionword = emotionword;
	}

	public void setPackagefile(String packagefile) {
		this.packagefile = packagefile;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	@Override
	public String toJson() {
		// Serializes this instance through JsonUtils; because it overrides MsgBody.toJson, any
		// MsgBody reference holding a ShopEmotionMsg produces this class's JSON.
		return JsonUtils.toJson(this);
	}
}

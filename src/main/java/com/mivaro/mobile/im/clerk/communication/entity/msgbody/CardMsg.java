/*
 * Carries a contact-card message, where one user describes another user to the recipient. The
 * constructor passes the six shared message header values up to MsgBody and stores seven strings
 * describing the shared user, which are then read through getters. toJson hands the object to
 * JsonUtils, so the JSON reflects whatever values the fields hold at that moment, including any
 * changed through the setters.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.util.JsonUtils;

/**
 * 名片信息
 * 
 */
public class CardMsg extends MsgBody {

	// 构造函数
	public CardMsg(String id, String messagetype, String fromuserid, String touserid, String msgnumber,
			String readedtype, String userid, String username, String usersign, String userimage, String usersex,
			String usersource, String userauth) {
		// Java requires the MsgBody header to be set before the card fields are stored. No
		// argument is checked, so a null or empty value is kept exactly as given.
		super(id, messagetype, fromuserid, touserid, msgnumber, readedtype);
		this.userid = userid;
		this.username = username;
		this.usersign = usersign;
		this.userimage = userimage;
		this.usersex = usersex;
		this.usersource = usersource;
		this.userauth = userauth;
	}

	// 用户ID
	private String userid;

	// 用户名称
	private String username;

	// 用户签名
	private String usersign;

	// 用户头像
	private String userimage;

	// 用户性别
	private String usersex;

	// 用户来源
	private String usersource;

	// 用户认证
	private String userauth;

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getUserauth() {
		return userauth;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public String getUsername() {
		return username;
	}

	public String getUsersex() {
		return usersex;
	}

	public String getUsersign() {
		return usersign;
	}

	public String getUsersource() {
		return usersource;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setUserauth(String userauth) {
		this.userauth = userauth;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Unlike the other setters this one is private, so code outside the class can supply the
	 * username only through the constructor.
	 */
	private void setUsername(String username) {
		this.username = username;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public void setUsersign(String usersign) {
		this.usersign = usersign;
	}

	public void setUsersource(String usersource) {
		this.usersource = usersource;
	}

	@Override
	public String toJson() {
		// Delegates serialization of this instance to JsonUtils; because it overrides
		// MsgBody.toJson, a caller holding only a MsgBody reference still reaches this version.
		return JsonUtils.toJson(this);
	}
}

/*
 * Describes public-account content: an image link, title, description, a share flag, a target URL
 * and a share icon. Instances are built through the constructor and setters or parsed from a
 * message by msg2PublicAccount. That method undoes a doubly encoded JSON body in two JsonUtils
 * passes and returns a new object.
 */
package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.util.JsonUtils;

import java.io.Serializable;

/**
 * 公众账号信息
 * 
 */
public class PublicAccount implements Serializable {

	/**
	 * Pins the Java serialization identifier to a fixed value; if it changes, previously
	 * serialized instances no longer deserialize.
	 */
	private static final long serialVersionUID = -8774331022411349478L;

	// 图片链接
	private String imgUrl;

	// 标题
	private String title;

	/**
	 * Description text, exposed through getDescribe and setDescribe.
	 */
	private String describe;

	// 能否分享
	private String canShare;

	// 目标网址
	private String targetUrl;

	// 分享图标
	private String shareIcon;

	/**
	 * Leaves every field null.
	 */
	public PublicAccount() {

	}

	/**
	 * Each argument is routed through its setter, so any logic later added to a setter also
	 * applies during construction.
	 */
	public PublicAccount(String imgUrl, String title, String describe, String canShare, String targetUrl,
			String shareIcon) {
		setImgUrl(imgUrl);
		setTitle(title);
		setDescribe(describe);
		setCanShare(canShare);
		setTargetUrl(targetUrl);
		setShareIcon(shareIcon);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Getter
	// ///////////////////////////////////////////////////////////////////////

	public String getCanShare() {
		return canShare;
	}

	public String getDescribe() {
		return describe;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	// 公众号消息转换为PublicAccount实体
	public PublicAccount msg2PublicAccount(Messages message) {
		// Expects the body as a quoted JSON string with escaped quotes. For example,
		// "{\"title\":\"a\"}".
		String jsonBody = message.getMsgBody().toString().trim();
		// Reads the outer JSON string literal, undoing its escapes, leaving {"title":"a"}.
		jsonBody = JsonUtils.fromJson(jsonBody, String.class);
		// The second parse maps the unescaped object text onto a new PublicAccount. The instance
		// this is called on is neither read nor changed, and a null message or body throws
		// NullPointerException earlier.
		return JsonUtils.fromJson(jsonBody, PublicAccount.class);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setter
	// ///////////////////////////////////////////////////////////////////////

	public void setCanShare(String canShare) {
		this.canShare = canShare;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

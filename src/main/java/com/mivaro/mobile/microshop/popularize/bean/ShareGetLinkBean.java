/*
 * Carries shopUrl, shortShopUrl and wehChatSunCodeUrl as plain strings, each with a getter and
 * setter. Nothing is parsed or checked, and each value stays null until its setter is called.
 */
package com.mivaro.mobile.microshop.popularize.bean;

public class ShareGetLinkBean {
	private String shopUrl;
	private String wehChatSunCodeUrl;
	private String shortShopUrl;

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getWehChatSunCodeUrl() {
		return wehChatSunCodeUrl;
	}

	public void setWehChatSunCodeUrl(String wehChatSunCodeUrl) {
		this.wehChatSunCodeUrl = wehChatSunCodeUrl;
	}
	
	public void setShortShopUrl(String shortShopUrl) {
		this.shortShopUrl = shortShopUrl;
	}
	
	public String getShortShopUrl() {
		return shortShopUrl;
	}
	
}

/*
 * Holds the data behind one share entry: the link and text to share, an owner flag, the local path
 * of a saved poster image, QR-code fields, and the colour and picture values for a red-packet
 * poster. Because it is a BannerItem subtype, it can be passed wherever a BannerItem is expected.
 * It overrides the checked accessors so the selection is kept in its own isChecked field. Every
 * field is a plain stored value with matching accessors; none is computed from another.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.custom.banner.BannerItem;

public class ShareInfoBean extends BannerItem {
	public String linkUrl;
	public String content;
	public String isOwner;
	//分享海报图片保存到本地的地址
	public String fileInSDCard;
	/**
	 * Starts at "0", so an entry whose postage flag is never set reads as the default case, not
	 * null.
	 */
	private String baoyou = "0";// 标示邮费（baoyou） 0:默认; 1：包邮

	private int shareType;
	private boolean isChecked;
	private int position;

	private String redpacketPosterBgColor;// 发此链接多得返现色
	private String redpacketGrideviewPic;// 二维码grideview图片地址多得返现

	//微店二维码
	public String qrFlag;
	public String spQrCode;
	public String spLinkUrl;


	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;

	}

	public String getBaoyou() {
		return baoyou;
	}

	public void setBaoyou(String baoyou) {
		this.baoyou = baoyou;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getRedpacketGrideviewPic() {
		return redpacketGrideviewPic;
	}

	public void setRedpacketGrideviewPic(String redpacketGrideviewPic) {
		this.redpacketGrideviewPic = redpacketGrideviewPic;
	}

	public String getRedpacketPosterBgColor() {
		return redpacketPosterBgColor;
	}

	public void setRedpacketPosterBgColor(String redpacketPosterBgColor) {
		this.redpacketPosterBgColor = redpacketPosterBgColor;
	}

	public void setFileInSDCard(String path) {
		fileInSDCard = path;
	}

	public String getFileInSDCard() {
		return fileInSDCard;
	}
}

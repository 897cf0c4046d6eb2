/*
 * Mutable holder for one effect DM entry: its slot position, the parsed DmNewBean and local paths
 * for image, gif, H5 and video content, plus advert type and ids. It has no parsing or logic of
 * its own, and every value comes from the setters. The advert and H5 fields have package access,
 * so same-package code can also set them directly without going through the setters.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

public class EffectDmBean implements Serializable{
	/**
	 * Fixed serialization id, so serialized copies stay readable only while the stored fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7016981785925774389L;
	private int position;
	private DmNewBean dmNewBean;
	private String imagePath;
	private String gifPath;
	String advertType;
	String advertIds;
	String dmH5Path;
	private String videoPath;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDmNewBean(DmNewBean dmNewBean) {
		this.dmNewBean = dmNewBean;
	}
	
	public DmNewBean getDmNewBean() {
		return dmNewBean;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public String getGifPath() {
		return gifPath;
	}

	public void setGifPath(String gifPath) {
		this.gifPath = gifPath;
	}

	public String getAdvertType() {
		return advertType;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getAdvertIds() {
		return advertIds;
	}

	public void setAdvertIds(String advertIds) {
		this.advertIds = advertIds;
	}

	public String getDmH5Path() {
		return dmH5Path;
	}

	public void setDmH5Path(String dmH5Path) {
		this.dmH5Path = dmH5Path;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}

/*
 * Holds a share button's name, image id and type, set once by the constructor and only read
 * afterwards.
 */
package com.mivaro.mobile.microshop.popularize.bean;

public class ShareBtnInfoBean {
	private String name;
	private int imgId;
	private int type;

	public ShareBtnInfoBean(String name , int imgId , int type ) {
		this.name = name ;
		this.imgId = imgId ;
		this.type = type ;
	}

	public String getName() {
		return name;
	}

	public int getImgId() {
		return imgId;
	}

	public int getType() {
		return type;
	}
	
	
}

/*
 * Serializable holder of a rotation value (rote) plus width and height; DefaultImageDecorator is
 * one shared instance with rotation 0.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import java.io.Serializable;

public class ImageDecorator implements Serializable {

	public static final ImageDecorator DefaultImageDecorator = new ImageDecorator(0);
	/** 添加一个方向的参数 . **/
	private int rote;

	private int height;

	private int width;

	public ImageDecorator(int rote) {
		this.rote = rote;
	}
	
	public int getHeight() {
		return height;
	}

	public int getRote() {
		return rote;
	}

	public int getWidth() {
		return width;
	}

}

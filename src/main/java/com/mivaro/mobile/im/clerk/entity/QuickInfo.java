/*
 * Holds a text string and an int mode, set by the constructor through the setters and changeable
 * afterwards.
 */
package com.mivaro.mobile.im.clerk.entity;

/**
 * 快速信息实体类
 */
public class QuickInfo {

	private String mInfoString;
	
	/**
	 * No range check; any int value is stored.
	 */
	private int mInfoMode;

	public QuickInfo(String _infoString, int _infoMode) {
		setmInfoString(_infoString);
		setmInfoMode(_infoMode);
	}

	public int getmInfoMode() {
		return mInfoMode;
	}

	public String getmInfoString() {
		return mInfoString;
	}

	public void setmInfoMode(int mInfoMode) {
		this.mInfoMode = mInfoMode;
	}

	public void setmInfoString(String mInfoString) {
		this.mInfoString = mInfoString;
	}
}

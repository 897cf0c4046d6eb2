/*
 * Holds one auction session entry: its start as a full timestamp string and as a separate time
 * string, an int status, and a chosen flag.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * 口袋有货/拍卖会场次
 */
public class PocketAttractBean implements Serializable {

	private static final long serialVersionUID = 5220813471124152330L;

	private String beginDate;// 开始时间 yyyyMMddHHmmss

	private int status;// 场次状态

	private String beginTime;// 开始时间

	/**
	 * Defaults to false; isChoose and setChoose follow the boolean accessor pattern rather than
	 * the field name.
	 */
	private boolean isChoose;

	public String getBeginDate() {
		return beginDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public int getStatus() {
		return status;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

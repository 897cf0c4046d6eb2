/*
 * Serializable notification setting: an on flag, start and end time strings that default to empty,
 * and a day array.
 */
package com.mivaro.mobile.im.clerk.entity;

public class SettingNotice extends BaseObject{

	private static final long serialVersionUID = 1L;
	
	private boolean isOpen = false;
	private String startTime = "";
	private String endTime = "";
	/**
	 * Defaults to seven zeros; setDayInts accepts any length or null, and getDayInts returns this
	 * same array, so writes to it change this object.
	 */
	private int[] dayInts = new int[7];

	public int[] getDayInts() {
		return dayInts;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setDayInts(int[] dayInts) {
		this.dayInts = dayInts;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}

/*
 * Holds an on/off flag plus start and end time strings.
 */
package com.mivaro.mobile.im.clerk.entity;

/**
 * 联系人免扰设置
 */
public class ConnectNoticeBean {
	 private boolean isOpen;
	 private String startTime;
	 private String endTime;
}

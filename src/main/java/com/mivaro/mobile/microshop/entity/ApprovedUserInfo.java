/*
 * Serializable holder for an approved user's type and its begin and end times, kept as strings.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

public class ApprovedUserInfo implements Serializable {
	public String beginTime;
	public String endTime;
	public String userType;// 用户类型
}

package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

public class MemberStateAmt$Profit implements Serializable {
	public String month;
	public String profit;


	/**
	 * There is no no-argument constructor, so every entry must be built with its month and its
	 * profit.
	 */
	public MemberStateAmt$Profit(String month, String profit) {
		this.month = month;
		this.profit = profit;
	}

}

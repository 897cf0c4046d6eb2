/*
 * Serializable holder for a member's profit figures: this month's, yesterday's and recent platform
 * profit as strings, plus a list of per-month Profit entries, each pairing a month label with its
 * amount.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.List;

public class MemberStateAmt implements Serializable {
	
	public String currentMonthProfit;//当月收益
	public String recentProfit;//最近平台收益
	public String yesterdayProfit;//昨日收益
	public List<Profit> profits;// 各月收益

	public MemberStateAmt() {}

	/**
	 * The argument order differs from the field order: profits comes second, before recentProfit
	 * and yesterdayProfit.
	 */
	public MemberStateAmt(String currentMonthProfit,
			List<Profit> profits, String recentProfit,
			String yesterdayProfit) {
		super();
		this.currentMonthProfit = currentMonthProfit;
		this.profits = profits;
		this.recentProfit = recentProfit;
		this.yesterdayProfit = yesterdayProfit;
	}

    public static class Profit implements Serializable {
    	public String month;
    	public String profit;


    	public Profit(String month, String profit) {
    		this.month = month;
    		this.profit = profit;
    	}

    }
}

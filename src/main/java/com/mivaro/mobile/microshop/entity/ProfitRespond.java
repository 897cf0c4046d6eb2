/*
 * Holds four profit figures as Strings, filled either all at once by the four-argument constructor
 * or one at a time through setters. Nothing here parses or adds them, so totalProfit is whatever
 * text was supplied, not a sum of the other three.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class ProfitRespond extends BaseObject {
	
	private static final long serialVersionUID = 1L;
	private String yestedayProfit;  
	private String instantProfit;            
	private String noSendProfit;            
	private String totalProfit;
	
	/**
	 * Leaves all four figures null so they can be filled later through setters.
	 */
	public ProfitRespond() { }

	/**
	 * Arguments are yestedayProfit, instantProfit, noSendProfit and totalProfit, in that order.
	 * Because all four are Strings, a swapped pair still compiles, so callers must keep this
	 * order.
	 */
	public ProfitRespond(String yestedayProfit, String instantProfit,
			String noSendProfit, String totalProfit) {
		super();
		this.yestedayProfit = yestedayProfit;
		this.instantProfit = instantProfit;
		this.noSendProfit = noSendProfit;
		this.totalProfit = totalProfit;
	}



	public String getInstantProfit() {
		return instantProfit;
	}
	public String getNoSendProfit() {
		return noSendProfit;
	}
	public String getTotalProfit() {
		return totalProfit;
	}
	public String getYestedayProfit() {
		return yestedayProfit;
	}
	public void setInstantProfit(String instantProfit) {
		this.instantProfit = instantProfit;
	}
	public void setNoSendProfit(String noSendProfit) {
		this.noSendProfit = noSendProfit;
	}
	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}
	public void setYestedayProfit(String yestedayProfit) {
		this.yestedayProfit = yestedayProfit;
	}

	
	
}

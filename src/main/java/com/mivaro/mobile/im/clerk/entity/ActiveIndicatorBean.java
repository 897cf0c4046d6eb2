/*
 * Carries three int activity counters (today's favorites, total asks and total favorites), set and
 * read through plain accessors.
 */
package com.mivaro.mobile.im.clerk.entity;

/**
 * 活跃度指标bean
 */
public class ActiveIndicatorBean {
	/**
	 * Each counter defaults to 0 when never set, so 0 cannot be told apart from missing data.
	 */
	private int todayFavoriteCount;
	private int totalAskedCount;
	private int totalFavoriteCount;

	public int getTodayFavoriteCount() {
		return todayFavoriteCount;
	}

	public int getTotalAskedCount() {
		return totalAskedCount;
	}

	public int getTotalFavoriteCount() {
		return totalFavoriteCount;
	}

	public void setTodayFavoriteCount(int todayFavoriteCount) {
		this.todayFavoriteCount = todayFavoriteCount;
	}

	public void setTotalAskedCount(int totalAskedCount) {
		this.totalAskedCount = totalAskedCount;
	}

	public void setTotalFavoriteCount(int totalFavoriteCount) {
		this.totalFavoriteCount = totalFavoriteCount;
	}

}

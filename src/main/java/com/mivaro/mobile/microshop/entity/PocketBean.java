/*
 * Bundles an auction page: its session list, its goods list and a surplusTime int.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖会
 */
public class PocketBean implements Serializable {

	private static final long serialVersionUID = -3097504214964031455L;

	private List<PocketAttractBean> sessionList = new ArrayList<PocketAttractBean>();

	private List<PocketGoodsBean> commoidtys = new ArrayList<PocketGoodsBean>();

	/**
	 * The constructor does not set this, so it stays 0 until setSurplusTime is called.
	 */
	private int surplusTime;

	/**
	 * Stores both lists by reference, replacing the empty-list initializers, so a null argument
	 * leaves that list null.
	 */
	public PocketBean(List<PocketAttractBean> sessionList,
			List<PocketGoodsBean> commoidtys) {
		this.sessionList = sessionList;
		this.commoidtys = commoidtys;
	}

	public List<PocketGoodsBean> getCommoidtys() {
		return commoidtys;
	}

	public List<PocketAttractBean> getSessionList() {
		return sessionList;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setCommoidtys(List<PocketGoodsBean> commoidtys) {
		this.commoidtys = commoidtys;
	}

	public void setSessionList(List<PocketAttractBean> sessionList) {
		this.sessionList = sessionList;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

}

/*
 * Describes one store in a ranking as seven Strings. Each starts as an empty string, so getters
 * return "" rather than null unless a setter stores null.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * 排行榜门店信息
 */
public class RankingStoreInfo implements Serializable
{

	private static final long serialVersionUID = -211871899216897645L;
	private String headUrl = "";     	//头像地址
	private String storeName = "";      //门店名称
	/**
	 * ranking, mySale and goalSale are text, so sorting or comparing them needs parsing. With the
	 * default "" value, Integer.parseInt throws NumberFormatException, so a caller that parses
	 * must handle the empty case.
	 */
	private String ranking = ""; 		//排名
	private String mySale = "";			//销量
	private String goalSale = ""; 		//目标销量
	private String storeUrl = "";		//网店地址
	private String storeId = "";		//门店ID
	
	public String getStoreId() {
        return storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    public String getHeadUrl()
	{
		return headUrl;
	}
	public String getStoreName()
	{
		return storeName;
	}
	public String getRanking()
	{
		return ranking;
	}
	public String getMySale()
	{
		return mySale;
	}
	public String getGoalSale()
	{
		return goalSale;
	}
	public String getStoreUrl()
	{
		return storeUrl;
	}
	public void setHeadUrl(String headUrl)
	{
		this.headUrl = headUrl;
	}
	public void setStoreName(String storeName)
	{
		this.storeName = storeName;
	}
	public void setRanking(String ranking)
	{
		this.ranking = ranking;
	}
	public void setMySale(String mySale)
	{
		this.mySale = mySale;
	}
	public void setGoalSale(String goalSale)
	{
		this.goalSale = goalSale;
	}
	public void setStoreUrl(String storeUrl)
	{
		this.storeUrl = storeUrl;
	}
	
}

/*
 * Combines a ranking list of RankingStoreInfo entries with a separate single entry,
 * myRankingStoreInfo. The list starts as an empty ArrayList and its getter returns that live list,
 * so callers can add to it directly. setRankingStoreInfos replaces the list, null included.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankingStore implements Serializable
{

	private static final long serialVersionUID = 6572065660246451020L;
	private List<RankingStoreInfo> rankingStoreInfos = new ArrayList<RankingStoreInfo>();  
	private RankingStoreInfo myRankingStoreInfo;
	public RankingStoreInfo getMyRankingStoreInfo()
	{
		return myRankingStoreInfo;
	}
	public List<RankingStoreInfo> getRankingStoreInfos()
	{
		return rankingStoreInfos;
	}
	public void setMyRankingStoreInfo(RankingStoreInfo myRankingStoreInfo)
	{
		this.myRankingStoreInfo = myRankingStoreInfo;
	}
	public void setRankingStoreInfos(List<RankingStoreInfo> rankingStoreInfos)
	{
		this.rankingStoreInfos = rankingStoreInfos;
	}
	
}

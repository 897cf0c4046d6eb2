/*
 * Holds one page of rank data: the raw "isRemain" flag and the commodity list parsed from the same
 * JSON object. A null input leaves both fields null, so callers must check getRankList before
 * using it.
 */
package com.mivaro.mobile.microshop.hotsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class RankData extends BaseBean {

    private RankCommodityList rankList;
    private String remainFlag;

    public RankData(JSONObject jsonData){
        if (jsonData == null){
            return;
        }

        parseJson(jsonData);
    }

    private void parseJson(JSONObject jsonData){
        if (jsonData == null){
            return;
        }

        // optString returns an empty string when "isRemain" is missing, so the flag is non-null
        // whenever parsing ran.
        remainFlag = jsonData.optString("isRemain");
        rankList = new RankCommodityList(jsonData);
    }

    public String getRemainFlag() {
        return remainFlag;
    }

    public RankCommodityList getRankList() {
        return rankList;
    }
}

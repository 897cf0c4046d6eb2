/*
 * Turns a search-result JSON response into one object holding the main and related commodity
 * lists, the search words, a promotion tag URL and two correction fields. parse first reads the
 * tag URL through parseFlagUrl. It then requires head.successFlg to be "1" and a data object to be
 * present before it fills any field. A failed top-level check makes parse return null. A problem
 * in the promotion block only leaves flagUrl as "", and it reports a business exception when that
 * block's own flag is not "1".
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 抖音搜索结果实体类
 */
public class DouYinSearchResultData {
    /**
     * True only when data.branchType is exactly the string "1"; it stays false when the key is
     * missing or JSON null.
     */
    private boolean branch;
    private int currIndex;
    private String searchWords;
    private List<Commodity> commodity;
    private List<Commodity> relateCommodity;
    private String flagUrl;
    private String isRecorrect;
    private String recorrect;

    /**
     * Returns null for null input, a missing head, a successFlg other than "1", or a missing data
     * object; for example {"head":{"successFlg":"0"}} gives null.
     */
    public static DouYinSearchResultData parse(JSONObject douYinRecommendJSON){
        if (douYinRecommendJSON == null) {
            return null;
        }
        // This runs before the main head check, so a failing promotion block is reported even when
        // parse later returns null.
        String flagUrl = parseFlagUrl(douYinRecommendJSON);
        JSONObject head = douYinRecommendJSON.optJSONObject("head");
        if (head == null) {
            return null;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return null;
        }
        JSONObject dataJson = douYinRecommendJSON.optJSONObject("data");
        if (dataJson == null) {
            return null;
        }
        DouYinSearchResultData searchResultData = new DouYinSearchResultData();
        searchResultData.setFlagUrl(flagUrl);
        searchResultData.setCurrIndex(dataJson.optInt("currIndex"));
        // The main commodity list is parsed every time, but relateCommodity is parsed only when
        // its key is present, so it can stay unset.
        searchResultData.setCommodity(Commodity.parseCommoditys(dataJson.optJSONArray("commodity")));
        // isNull is true for both a missing key and a JSON null, so searchWords stays null in
        // either case.
        if (!dataJson.isNull("searchWords")) {
            String searchWords = dataJson.optString("searchWords");
            searchResultData.setSearchWords(searchWords);
        }
        if (dataJson.has("relateCommodity")) {
            searchResultData.setRelateCommodity(Commodity.parseCommoditys(dataJson.optJSONArray("relateCommodity")));
        }

        if (!dataJson.isNull("branchType")) {
            String branchType = dataJson.optString("branchType");
            searchResultData.setBranch(TextUtils.equals("1", branchType));
        }
        // optString returns "" for a missing key, so both correction fields are non-null after a
        // successful parse.
        searchResultData.isRecorrect = dataJson.optString("isRecorrect");
        searchResultData.recorrect = dataJson.optString("recorrect");
        return searchResultData;
    }

    /**
     * Returns "" at each missing level; only a successFlg other than "1" also sends a report.
     */
    private static String parseFlagUrl(JSONObject douYinRecommendJSON) {
        JSONObject searchPromotionTag = douYinRecommendJSON.optJSONObject("searchPromotionTag");
        if(searchPromotionTag == null){ //容错处理
            return "";
        }
        JSONObject head = searchPromotionTag.optJSONObject("head");
        if(head == null){
            return "";
        }
        String successFlg = head.optString("successFlg");
        if(!"1".equals(successFlg)){
            String url = UrlConfig.sucsUrl + "/api/tuike/search/combination.json";
            // The report is tagged with SearchResultActivity's class, the combination endpoint URL
            // and a fixed code.
            BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class,
                    url, "tkapp-1310-2001", "调用搜索结果与大促标签的合并接口失败-searchPromotionTag");
            return "";
        }
        JSONObject data = searchPromotionTag.optJSONObject("data");
        if(data == null){
            return "";
        }
        // A data object that has no tagUrl key yields "", the same as a missing block.
        if(data.has("tagUrl")){
            return data.optString("tagUrl");
        }
        return "";
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public List<Commodity> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<Commodity> commodity) {
        this.commodity = commodity;
    }

    public String getSearchWords() {
        return searchWords;
    }

    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
    }

    public List<Commodity> getRelateCommodity() {
        return relateCommodity;
    }

    public void setRelateCommodity(List<Commodity> relateCommodity) {
        this.relateCommodity = relateCommodity;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        this.branch = branch;
    }

    public String getIsRecorrect() {
        return isRecorrect;
    }

    public String getRecorrect() {
        return recorrect;
    }
}

/*
 * Turns one combined JSON reply into a SearchResultData holding the product list, paging index,
 * search words, related products, branch flag, correction fields and a promotion tag URL. parse
 * first reads the tag URL from the nested searchPromotionTag section through parseFlagUrl, then
 * checks the top-level head and reads data. Each section reports its own failed head to
 * BusiExceptionUtil, so one reply can produce two reports. The filled object is read back through
 * its getters.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.List;

import org.json.JSONObject;

public class SearchResultData {

    private int currIndex;
    private List<Commodity> commodity;
    private String searchWords;
    private List<Commodity> relateCommodity;
    private String flagUrl;
    private boolean branch;
    private String isRecorrect;
    private String recorrect;

    /**
     * Returns null when the JSON, its head or its data object is missing, or when head.successFlg
     * is anything but "1". For example, successFlg "0" reports the failure and yields null even if
     * data is present. The tag URL is computed before these checks, so its own failure is reported
     * whatever the main result does.
     */
    public static SearchResultData parse(JSONObject json) {
        if (json == null) return null;
        String flagUrl = parseFlagUrl(json);
        JSONObject head = json.optJSONObject("head");
        if (null == head) return null;
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            String strUrl = UrlConfig.sucsUrl+ "/api/tuike/search/combination.json";
            BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, strUrl,
                    "tkapp-0304-2001", "调用搜索结果与大促标签的合并接口失败-searchResult");
            return null;
        }

        JSONObject data = json.optJSONObject("data");
        if (null == data) return null;
        SearchResultData result = new SearchResultData();
        result.setFlagUrl(flagUrl);
        result.setCurrIndex(data.optInt("currIndex"));
        result.setCommodity(Commodity.parseCommoditys(data.optJSONArray("commodity")));
        // isNull is true both for an absent key and for an explicit JSON null, so searchWords then
        // stays null instead of becoming text.
        if(!data.isNull("searchWords")){
            result.setSearchWords(data.optString("searchWords"));
        }
        // has only checks that the key exists, so a relateCommodity value that is not an array
        // reaches parseCommoditys as null.
        if (data.has("relateCommodity")) {
            result.setRelateCommodity(Commodity.parseCommoditys(data.optJSONArray("relateCommodity")));
        }
        if (!data.isNull("branchType")) {
            // branch is true only when branchType reads as "1"; optString also turns a numeric 1
            // into "1", while "0", "2" or an absent key leave it false.
            result.setBranch(TextUtils.equals("1", data.optString("branchType")));
        }
        // optString yields an empty string for absent keys, so these two fields are not null after
        // parse.
        result.isRecorrect = data.optString("isRecorrect");
        result.recorrect = data.optString("recorrect");
        return result;
    }

    /**
     * Returns the empty string unless searchPromotionTag, its head and its data all exist,
     * head.successFlg is "1", and data holds tagUrl. A failed head here is reported like the main
     * one but does not stop the search result from parsing.
     */
    private static String parseFlagUrl(JSONObject json) {
        String flagUrl = "";
        JSONObject data1 = json.optJSONObject("searchPromotionTag");
        if (null == data1)
            return flagUrl;
        JSONObject head = data1.optJSONObject("head");
        if (null == head) return flagUrl;
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            String strUrl = UrlConfig.sucsUrl+ "/api/tuike/search/combination.json";
            BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, strUrl,
                    "tkapp-1310-2001", "调用搜索结果与大促标签的合并接口失败-searchPromotionTag");
            return flagUrl;
        }

        JSONObject data = data1.optJSONObject("data");
        if (null == data) return flagUrl;
        if (data.has("tagUrl")) {
            flagUrl = data.optString("tagUrl");
        }
        return flagUrl;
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

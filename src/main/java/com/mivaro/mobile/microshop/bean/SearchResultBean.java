/*
 * Combines a search response and a separate banner response into one result. parse runs
 * parseSearch and then parseTag. Each accepts its object only if head.successFlg equals "1" and a
 * data object is present; otherwise it returns without touching the bean. A failed search
 * therefore still yields a bean with null strings, currIndex 0 and no commodities, and a failed
 * banner only leaves tagUrl null.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultBean extends AbstractCommodityList {

    private String searchWords;
    private String tagUrl;
    private int currIndex;
    private String branchType;
    private String isRecorrect;         //是否有纠错词
    private String recorrect;           //推荐的纠错词列表,用逗号隔开

    public String getSearchWords() {
        return searchWords;
    }

    public String getBranchType() {
        return branchType;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getIsRecorrect() {
        return isRecorrect;
    }

    public String getRecorrect() {
        return recorrect;
    }

    public List<CommodityItem> getRelateCommodities() {
        return relateCommodities;
    }

    /**
     * Initialised here, so getRelateCommodities never returns null, even when parsing fails.
     */
    private List<CommodityItem> relateCommodities = new ArrayList<>();

    private SearchResultBean() {
    }

    /**
     * @param jsonSearchResult 搜索结果
     * @param jsonTag          广告条
     * @return
     */
    public static SearchResultBean parse(JSONObject jsonSearchResult, JSONObject jsonTag) {
        SearchResultBean bean = new SearchResultBean();

        parseSearch(jsonSearchResult, bean);
        parseTag(jsonTag, bean);

        return bean;
    }

    private static void parseTag(JSONObject jsonObject, SearchResultBean bean) {
        if (jsonObject == null) {
            return;
        }

        JSONObject jsonHead = jsonObject.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }

        // The flag is compared as text, so "1" passes, while an absent flag or any other value
        // stops parsing.
        String successFlag = jsonHead.optString("successFlg");
        if (!TextUtils.equals("1", successFlag)) {
            return;
        }

        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData == null) {
            return;
        }

        // Only tagUrl is taken from the banner data; other keys are ignored.
        bean.tagUrl = jsonData.optString("tagUrl");
    }

    private static void parseSearch(JSONObject jsonObject, SearchResultBean bean) {
        if (jsonObject == null) {
            return;
        }

        JSONObject jsonHead = jsonObject.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }

        String successFlag = jsonHead.optString("successFlg");
        if (!TextUtils.equals("1", successFlag)) {
            return;
        }

        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData == null) {
            return;
        }

        // Absent keys give empty strings, and an absent currIndex gives 0.
        bean.searchWords = jsonData.optString("searchWords");
        bean.currIndex = jsonData.optInt("currIndex");
        bean.branchType = jsonData.optString("branchType");
        bean.isRecorrect = jsonData.optString("isRecorrect");
        bean.recorrect = jsonData.optString("recorrect");

        // Main hits and related items are both built as CommodityDetailBean by CommodityFactory
        // and wrapped in CommodityItem. Non-object entries in either array are skipped.
        JSONArray jsonCommodities = jsonData.optJSONArray("commodity");

        if (jsonCommodities != null && jsonCommodities.length() > 0) {
            for (int i = 0; i < jsonCommodities.length(); i++) {
                JSONObject jsonCommodity = jsonCommodities.optJSONObject(i);
                if (jsonCommodity != null) {
                    CommodityDetailBean detailed = new CommodityFactory().createCommodityDetailBean(jsonCommodity);
                    bean.addCommodity(new CommodityItem(detailed));
                }
            }
        }

        // Related items go to relateCommodities rather than the inherited list, so they stay apart
        // from the main results.
        JSONArray relateCommodity = jsonData.optJSONArray("relateCommodity");
        if (relateCommodity != null && relateCommodity.length() > 0) {
            for (int i = 0; i < relateCommodity.length(); i++) {
                JSONObject jsonCommodity = relateCommodity.optJSONObject(i);
                if (jsonCommodity != null) {
                    CommodityDetailBean detailed = new CommodityFactory().createCommodityDetailBean(jsonCommodity);
                    bean.relateCommodities.add(new CommodityItem(detailed));
                }
            }
        }
    }
}

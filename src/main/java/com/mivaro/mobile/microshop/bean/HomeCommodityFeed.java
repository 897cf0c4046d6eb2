/*
 * Parses the home feed into up to three fixed floors and any number of category tabs. parse first
 * reads the bull, high and hot objects, each into its own CommodityPage2 or null. It then splits
 * the comma-separated category ids and adds a CategoryTab for each id whose key holds an object in
 * the same response. The floors are independent: a missing or empty floor leaves only its own
 * field null.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class HomeCommodityFeed implements Serializable {

    /*
      0号楼层 专场
     */
    CommodityPage2 bullPage;

    /*
     1号楼层
     */
    CommodityPage2 highPage;

    /*
     2号楼层 热售
     */
    CommodityPage2 hotPage;

    /**
     * Category tabs, in the order their ids appear in categoryIds.
     */
    List<CategoryTab> pages;

    public HomeCommodityFeed() {
        pages = new ArrayList<>();
    }

    public static HomeCommodityFeed parse(JSONObject jsonObject, String categoryIds) {
        HomeCommodityFeed feed = new HomeCommodityFeed();
        feed.parseStaticPages(jsonObject);
        feed.parseCategories(jsonObject, categoryIds);
        return feed;
    }

    /**
     * Flattens the commodities of every board user into one page, skipping users with no items and
     * skipping null items. It returns null when the response has no users, but returns a page with
     * no commodities when users exist and none has items.
     */
    private static CommodityPage2 parseBull(JSONObject bullObject) {
        if (bullObject == null) return null;

        JSONObject jsonData = bullObject.optJSONObject("data");
        if (jsonData == null) return null;

        BullBoardResponse bullBoardResponse = BullBoardResponse.fromJson(jsonData);
        if (CollectionUtils2.isEmpty((Collection<?>) bullBoardResponse.getBullInfoList())) {
            return null;
        }

        List<CommodityItem> commodityList = new ArrayList<>();
        for (BullBoardUser user : bullBoardResponse.getBullInfoList()) {
            List<CommodityItem> tempCommodityList = user.getCommodities();

            if (ListUtils.isEmpty(tempCommodityList)) {
                continue;
            }

            for (CommodityItem commodity : tempCommodityList) {
                if (commodity != null) {
                    commodityList.add(commodity);
                }
            }
        }

        CommodityPage2 page2 = new CommodityPage2();
        page2.setLastPage(bullBoardResponse.getLastPage());
        if (!ListUtils.isEmpty(commodityList)) {
            page2.addCommodities(commodityList);
        }

        return page2;
    }

    /**
     * Unlike the other floors, this page is always marked as the last page (1), and the method
     * returns null when the paged list has no commodities.
     */
    private static CommodityPage2 parseHigh(JSONObject high) {
        if (high == null) return null;

        JSONObject jsonData = high.optJSONObject("data");
        if (jsonData == null) return null;

        PagedCommodityList responsePage = new CommodityListFactory().createPagedCommodityList(jsonData);
        if (responsePage == null || CollectionUtils2.isEmpty((Collection<?>) responsePage.getCommodities())) {
            return null;
        }

        CommodityPage2 page2 = new CommodityPage2();
        page2.setLastPage(1);
        page2.addCommodities(responsePage.getCommodities());
        return page2;
    }

    private static CommodityPage2 parseHot(JSONObject hot) {
        if (hot == null) return null;
        JSONObject jsonData = hot.optJSONObject("data");
        if (jsonData == null) return null;

        // Unlike bull and high, the hot floor returns the factory's result without checking for
        // empty commodities.
        CommodityPage2 page2 = new CommodityListFactory().createCommodityPage2(jsonData);
        return page2;
    }

    public CommodityPage2 getBullPage() {
        return bullPage;
    }

    public CommodityPage2 getHighPage() {
        return highPage;
    }

    public CommodityPage2 getHotPage() {
        return hotPage;
    }

    public List<CategoryTab> getPages() {
        return pages;
    }

    private void parseStaticPages(JSONObject jsonObject) {
        bullPage = parseBull(jsonObject.optJSONObject("bull"));
        highPage = parseHigh(jsonObject.optJSONObject("high"));
        hotPage = parseHot(jsonObject.optJSONObject("hot"));
    }

    private void parseCategories(JSONObject jsonObject, String categoryIds) {
        // Null or empty ids mean no tabs. For example, "12,34" with only key "12" present in the
        // response adds one tab keyed "12".
        if (TextUtils.isEmpty(categoryIds)) {
            return;
        }

        String[] ids = categoryIds.split(",");

        for (String key : ids) {
            JSONObject object = jsonObject.optJSONObject(key);
            if (object != null) {
                pages.add(new CategoryTab(object, key));
            }
        }
    }
}

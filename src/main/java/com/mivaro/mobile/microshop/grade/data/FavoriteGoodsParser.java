/*
 * Turns a combined JSON response into a list of FloorItemGoodBean goods for display. The
 * constructor first fills imgUrlMap from the "cmmdtyPic" section, then builds the goods list from
 * the "cmmdty" section, looking up each good's picture in that map, so the two parse calls must
 * keep this order. A missing level or a successFlg other than "1" in either section stops that
 * section early and leaves the list empty; only some goods-section failures are reported through
 * BusiExceptionUtil. getFavoriteGoods returns whatever list the constructor ended with.
 */
package com.mivaro.mobile.microshop.grade.data;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 热推商品数据解析
 */


public class FavoriteGoodsParser {
    /**
     * Starts empty and is replaced only when the goods section holds a "commodities" array, so it
     * is never null after construction.
     */
    private ArrayList<FloorItemGoodBean> favoriteGoods;
    /**
     * Keyed by commodity code followed directly by supplier code, e.g. "A1" + "S9" gives "A1S9";
     * parseFavoriteGoods builds the same key from each bean to find its picture.
     */
    private HashMap<String, String> imgUrlMap;

    /**
     * Pictures must be parsed first because parseFavoriteGoods reads imgUrlMap while building each
     * bean.
     */
    public FavoriteGoodsParser(JSONObject json, String statistics, boolean isYouLike) {
        favoriteGoods = new ArrayList<>();
        imgUrlMap = new HashMap<>();
        parseCmmdtyPics(json);
        parseFavoriteGoods(json, statistics, isYouLike);
    }

    /**
     * Every failure path here returns silently with no report, leaving the map empty so goods
     * later get null picture URLs.
     */
    private void parseCmmdtyPics(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject cmmdtyPic = json.optJSONObject("cmmdtyPic");
        if (cmmdtyPic == null) {
            return;
        }
        JSONObject head = cmmdtyPic.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        if (TextUtils.isEmpty(successFlg) || !"1".equals(successFlg)) {
            return;
        }
        JSONObject data = cmmdtyPic.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (data.has("commodities")) {
            JSONArray commodities = data.optJSONArray("commodities");
            if (commodities == null) {
                return;
            }
            // Elements that are not JSON objects are skipped; optString gives "" for a missing
            // code, so the key can hold only one of the two parts.
            for (int i = 0; i < commodities.length(); i++) {
                if (commodities.optJSONObject(i) == null) {
                    continue;
                }
                //商品编码拼接供应商编码作为key
                String cmmdtyCode = commodities.optJSONObject(i).optString("cmmdtyCode");
                String supplierCode = commodities.optJSONObject(i).optString("supplierCode");
                String cmmdtyUrl = commodities.optJSONObject(i).optString("cmmdtyUrl");

                // When two entries share a key, the later one's URL overwrites the earlier one.
                imgUrlMap.put(cmmdtyCode + supplierCode, cmmdtyUrl);
            }
        }

    }

    /**
     * A failed head or missing data is reported; a missing section, head, "commodities" array or a
     * non-array value returns silently.
     */
    private void parseFavoriteGoods(JSONObject json, String statistics, boolean isYouLike) {
        if (json == null) {
            return;
        }
        JSONObject cmmdty = json.optJSONObject("cmmdty");
        if (cmmdty == null) {
            return;
        }
        JSONObject head = cmmdty.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        if (TextUtils.isEmpty(successFlg) || !"1".equals(successFlg)) {
            //商品查找失败
            String methodName = "tuike-grade-1004";
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json", methodName, "权益-总裁热推数据缺失");
            return;
        }
        JSONObject data = cmmdty.optJSONObject("data");
        if (data == null) {
            // 上报
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
            return;
        }
        if (data.has("commodities")) {
            JSONArray commodities = data.optJSONArray("commodities");
            if (commodities == null) {
                return;
            }
            // Kept goods go into a fresh list that replaces favoriteGoods only once the loop
            // finishes.
            ArrayList<FloorItemGoodBean> temp = new ArrayList<>();
            for (int i = 0; i < commodities.length(); i++) {
                JSONObject item = commodities.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                FloorItemGoodBean bean = new FloorItemGoodBean(item);
                String isUnionCommodity = bean.isUnionCommodity();
                // Only the exact string "false" drops an item; null or any other value keeps it.
                if (TextUtils.equals(isUnionCommodity, "false")) {
                    continue;
                }
                // Goods whose key is not in imgUrlMap get a null picture URL.
                bean.setImgUrl(imgUrlMap.get(bean.getCommodityCode() + bean.getSupplierCode()));
                if (!TextUtils.isEmpty(statistics)) {
                    // The offset is the array index, not the count of kept goods: statistics "100"
                    // gives the item at index 2 the value "102". A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException out of the constructor.
                    bean.setStatistics(String.valueOf(Integer.parseInt(statistics) + i));
                }
                // 按商品顺序进行eleid的赋值
                if (isYouLike) {
                    // Numbering follows array positions starting at 1, so a skipped item leaves a
                    // gap: if index 0 is dropped, index 1 still gets "2".
                    bean.setEleid("" + (i + 1));
                } else {
                    bean.setHotPushEleid("" + (i + 1));
                }
                temp.add(bean);
            }
            favoriteGoods = temp;
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<FloorItemGoodBean> getFavoriteGoods() {
        return favoriteGoods;
    }
}

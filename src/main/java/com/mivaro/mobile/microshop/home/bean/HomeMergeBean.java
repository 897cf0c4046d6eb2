/*
 * Parses the home page's combined response into a default search word and a list of category tabs.
 * Each constructor returns early on a null object and otherwise runs the default-word parser
 * followed by one tab parser. The single-argument form reads the homepageCategory section, which
 * needs a head whose successFlg is "1". The form with an int reads recommendCategory without any
 * head check. Each parser returns quietly when a level is missing, so a partial response leaves
 * defaultWord null or tabList empty rather than failing.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页合并接口商品Bean
 */

public class HomeMergeBean implements Serializable {
    /**
     * Stays null unless defaultSearchWord passes its head check and its data has a non-null words
     * entry.
     */
    private String defaultWord;  //搜索框默认词
    /**
     * Starts empty and grows only during construction; getTabList hands out this same list, not a
     * copy.
     */
    private ArrayList<HomeTabItemBean> tabList = new ArrayList<HomeTabItemBean>(); //首页分类Bean

    public HomeMergeBean(JSONObject object) {
        if (object == null) {
            return;
        }

        //默认搜索词
        parseDefaultWord(object);
        //首页分类
        parseCategory(object);
    }

    /**
     * Parses the default word the same way, but takes tabs from recommendCategory instead of
     * homepageCategory.
     */
    public HomeMergeBean(JSONObject object, int flag) {
        if (object == null) {
            return;
        }

        //默认搜索词
        parseDefaultWord(object);
        //测试B条首页分类
        parseTestBCategory(object);
    }

    private void parseDefaultWord(JSONObject object) {
        JSONObject objectS = object.optJSONObject("defaultSearchWord");
        if (objectS == null) {
            return;
        }

        // A missing head ends parsing silently. A head whose successFlg is anything but the string
        // "1" is reported as a business failure before returning.
        JSONObject head = objectS.optJSONObject("head");
        if (head == null) {
            return;
        } else if (!"1".equals(head.optString("successFlg"))) {
            //接口调用失败，埋点处理
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/homepage/combination.json", "tkapp-0302-2001", "调用首页合并接口失败-defaultSearchWord");
            return;
        }

        JSONObject data = objectS.optJSONObject("data");
        if (data == null) {
            return;
        }

        // isNull is true both for an absent key and for a JSON null, so either case leaves
        // defaultWord unchanged.
        if (!data.isNull("words")) {
            this.defaultWord = data.optString("words");
        }
    }

    private void parseCategory(JSONObject object) {
        JSONObject objectCate = object.optJSONObject("homepageCategory");
        if (objectCate == null) {
            return;
        }

        JSONObject headCate = objectCate.optJSONObject("head");
        if (headCate == null) {
            return;
        } else if (!"1".equals(headCate.optString("successFlg"))) {
            //接口调用失败，埋点处理
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/homepage/combination.json", "tkapp-0102-2001", "调用首页合并接口失败-defaultSearchWord-homepageCategory");
            return;
        }

        JSONObject data = objectCate.optJSONObject("data");
        if (data == null) {
            return;
        }

        // getJSONArray throws when categories is absent or not an array, and getJSONObject throws
        // on a non-object element. The catch logs the error and keeps whatever tabs were added
        // before that point, e.g. three objects followed by a number yields three tabs.
        try {
            JSONArray jsonArray = data.getJSONArray("categories");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i) != null) {
                    tabList.add(new HomeTabItemBean(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("HomeMergeBean", e.toString());
        }
    }

    /**
     * Unlike parseCategory, this path reads data directly without checking a head or reporting
     * failures.
     */
    private void parseTestBCategory(JSONObject object) {
        JSONObject objectCate = object.optJSONObject("recommendCategory");
        if (objectCate == null) {
            return;
        }

        JSONObject data = objectCate.optJSONObject("data");
        if (data == null) {
            return;
        }

        try {
            JSONArray jsonArray = data.getJSONArray("categories");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i) != null) {
                    tabList.add(new HomeTabItemBean(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("HomeMergeBean", e.toString());
        }
    }

    public String getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public ArrayList<HomeTabItemBean> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<HomeTabItemBean> tabList) {
        this.tabList = tabList;
    }


}

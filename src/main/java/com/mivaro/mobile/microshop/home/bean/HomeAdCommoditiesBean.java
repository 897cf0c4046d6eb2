/*
 * Parses one JSON header object into a page title, an optional header image and a list of id/name
 * tabs, with the type argument choosing which keys to read. Each case sets its title fields first,
 * then walks one array and turns each element into a tab. The cases differ in the keys they read,
 * in whether a header image is read, and in whether the id is taken as a number or as text. A
 * JSONException stops parsing and goes to SuningLog.e, and the fields already set are kept.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页头
 */
public class HomeAdCommoditiesBean extends BaseBean {

    private String headImg;
    private String pageTitle;
    private List<HomeAdCommoditiesTabBean> tabList;

    public HomeAdCommoditiesBean() {
        super();
    }

    /**
     * type picks the JSON layout: 1 and 4 read a flags array, 2 reads a nested categorys object
     * and 3 reads categories. Any other type, or a null obj, leaves every field null.
     */
    public HomeAdCommoditiesBean(JSONObject obj, int type) {
        if (obj == null) {
            return;
        }
        try {
            switch (type) {
                case 1:
                    // isNull is true both for a missing key and for a JSON null, so in either case
                    // the field stays null.
                    if (!obj.isNull("headImg")) {
                        headImg = obj.optString("headImg");
                    }
                    if (!obj.isNull("pageTitle")) {
                        pageTitle = obj.optString("pageTitle");
                    }
                    // getJSONArray throws when flags is absent or not an array. Because that
                    // happens before tabList is assigned, the title and image survive but tabList
                    // stays null.
                    JSONArray _array = obj.getJSONArray("flags");
                    tabList = new ArrayList<HomeAdCommoditiesTabBean>();
                    if (_array == null) {
                        return;
                    }
                    for (int i = 0; i < _array.length(); i++) {
                        // getJSONObject throws on an element that is not an object, which ends the
                        // loop through the catch and keeps the tabs added so far.
                        if (_array.getJSONObject(i) == null) {
                            continue;
                        }
                        JSONObject objItem = _array.getJSONObject(i);
                        HomeAdCommoditiesTabBean _tab = new HomeAdCommoditiesTabBean();
                        // optLong turns the id into its decimal text, so id 12 becomes "12", and
                        // an absent or unparseable id becomes "0".
                        _tab.setId(objItem.optLong("id") + "");
                        _tab.setName(objItem.optString("flag"));
                        tabList.add(_tab);
                    }
                    break;

                case 2:
                    // Reassigning obj moves every later lookup into the nested categorys object;
                    // if that object is missing, the throw leaves all fields null.
                    obj = obj.getJSONObject("categorys");
                    if (!obj.isNull("title")) {
                        pageTitle = obj.optString("title");
                    }
                    JSONArray array = obj.getJSONArray("content");
                    if (array == null) {
                        return;
                    }
                    tabList = new ArrayList<HomeAdCommoditiesTabBean>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) == null) {
                            continue;
                        }
                        JSONObject objItem = array.getJSONObject(i);
                        HomeAdCommoditiesTabBean _tab = new HomeAdCommoditiesTabBean();
                        _tab.setId(objItem.optLong("id") + "");
                        _tab.setName(objItem.optString("title"));
                        tabList.add(_tab);
                    }
                    break;

                case 3:
                    if (!obj.isNull("categoryName")) {
                        pageTitle = obj.optString("categoryName");
                    }
                    JSONArray array2 = obj.getJSONArray("categories");
                    if (array2 == null) {
                        return;
                    }
                    tabList = new ArrayList<HomeAdCommoditiesTabBean>();
                    for (int i = 0; i < array2.length(); i++) {
                        if (array2.getJSONObject(i) == null) {
                            continue;
                        }
                        JSONObject objItem = array2.getJSONObject(i);
                        HomeAdCommoditiesTabBean _tab = new HomeAdCommoditiesTabBean();
                        // Here the id is read as text, so 12 or "12" gives "12", and an absent id
                        // gives an empty string rather than "0".
                        _tab.setId(objItem.optString("id") + "");
                        _tab.setName(objItem.optString("name"));
                        tabList.add(_tab);
                    }
                    break;
                case 4:
                    // Mirrors type 1, but the image and title come from the commodityPage keys.
                    if (!obj.isNull("commodityPageImg")) {
                        headImg = obj.optString("commodityPageImg");
                    }
                    if (!obj.isNull("commodityPageTitle")) {
                        pageTitle = obj.optString("commodityPageTitle");
                    }
                    JSONArray _array_weidian = obj.getJSONArray("flags");
                    tabList = new ArrayList<HomeAdCommoditiesTabBean>();
                    if (_array_weidian == null) {
                        return;
                    }
                    for (int i = 0; i < _array_weidian.length(); i++) {
                        if (_array_weidian.getJSONObject(i) == null) {
                            continue;
                        }
                        JSONObject objItem_weidian = _array_weidian.getJSONObject(i);
                        HomeAdCommoditiesTabBean _tab = new HomeAdCommoditiesTabBean();
                        _tab.setId(objItem_weidian.optLong("id") + "");
                        _tab.setName(objItem_weidian.optString("flag"));
                        tabList.add(_tab);
                    }
                    break;
            }

        } catch (JSONException e) {
            SuningLog.e("HomeAdActivitiesBean", e.toString());
        }
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public List<HomeAdCommoditiesTabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<HomeAdCommoditiesTabBean> tabList) {
        this.tabList = tabList;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing HomeAdCommoditiesBean, as the
     * constructor above provides.
     */
    public class HomeAdCommoditiesTabBean implements Serializable {

        String id;
        String name;
        /**
         * No parsing path here sets it, so each parsed tab starts unselected.
         */
        boolean isSelect = false;

        public HomeAdCommoditiesTabBean() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

    }

}

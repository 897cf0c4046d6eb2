/*
 * Parses a group-buy home section into three lists and a goods total: category menus from "cates",
 * goods from "enrolls.list" and banners from "ads". A JSONException is only logged and ends the
 * parse, so lists filled before it keep their items and later lists stay empty. A second
 * constructor reads only the menu list, from "categoriesList". Getters hand out the live lists,
 * and setters replace them.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.pingou.bean.PgBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼购bean
 *
 */
public class PgBean extends BaseBean {

    /**
     * All three lists start empty, so a missing key yields an empty list rather than null.
     */
    private List<PgBanner> banner = new ArrayList<>();
    private List<HomeTabMenuBean> menus = new ArrayList<>();
    private List<PgGoodItemBean> goods = new ArrayList<>();
    private int goodNum;

    /**
     * Sections are read in the order cates, enrolls, ads. getJSONObject throws on a non-object
     * array entry, so a number inside "cates" ends parsing there, and neither goods nor banners
     * are read.
     */
    public PgBean(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            if (data.has("cates")) {
                JSONArray array = data.getJSONArray("cates");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            HomeTabMenuBean homeTabMenuBean = new HomeTabMenuBean(array.getJSONObject(i), true);
                            menus.add(homeTabMenuBean);

                        }
                    }
                }
            }

            JSONObject pg_goods = data.optJSONObject("enrolls");
            if (pg_goods != null) {
                // goodNum is the server's "realCount", not the size of the parsed list. A
                // realCount of 50 with a 10-item list gives goodNum 50 and 10 goods. A missing
                // realCount gives 0.
                goodNum = pg_goods.optInt("realCount");
                if (pg_goods.has("list")) {
                    JSONArray array = pg_goods.getJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Non-object entries in "list" are skipped here instead of throwing,
                            // unlike in the "cates" and "ads" loops.
                            if (array.get(i) instanceof JSONObject) {
                                if (array.getJSONObject(i) != null) {
                                    PgGoodItemBean pgGoodItemBean = new PgGoodItemBean(array.getJSONObject(i));
                                    goods.add(pgGoodItemBean);

                                }
                            }
                        }
                    }
                }
            }

            if (data.has("ads")) {
                JSONArray array = data.getJSONArray("ads");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            PgBanner pgBanner = new PgBanner(array.getJSONObject(i));
                            banner.add(pgBanner);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("PgBean", e.toString());
        }
    }

    /**
     * data must be non-null, because data.has is called without a check. Only menus is filled, so
     * goods and banner stay empty and goodNum stays 0.
     */
    public PgBean(JSONObject data, boolean is) {
        try {
            if (data.has("categoriesList")) {
                JSONArray array = data.getJSONArray("categoriesList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            HomeTabMenuBean homeTabMenuBean = new HomeTabMenuBean(array.getJSONObject(i), 0);
                            menus.add(homeTabMenuBean);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("PgBean", e.toString());
        }
    }

    public List<HomeTabMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<HomeTabMenuBean> menus) {
        this.menus = menus;
    }

    public List<PgGoodItemBean> getGoods() {
        return goods;
    }

    public void setGoods(List<PgGoodItemBean> goods) {
        this.goods = goods;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public List<PgBanner> getBanner() {
        return banner;
    }
}

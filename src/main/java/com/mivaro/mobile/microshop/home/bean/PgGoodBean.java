/*
 * Reads the goods total and the goods list from the "enrolls" object of a group-buy response,
 * repeating the goods part of PgBean's parsing on its own.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼购商品列表bean
 *
 */
public class PgGoodBean {

    private List<PgGoodItemBean> goods = new ArrayList<>();
    private int goodNum;

    /**
     * A null data or a missing "enrolls" returns with goodNum 0 and an empty list. An absent
     * "list" returns with only goodNum set. Non-object entries are skipped. A "list" that is not
     * an array throws, which is logged and leaves goods empty.
     */
    public PgGoodBean(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            data = data.optJSONObject("enrolls");
            if (data == null) {
                return;
            }
            goodNum = data.optInt("realCount");
            if (!data.has("list")) {
                return;
            }
            JSONArray list = data.getJSONArray("list");
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                if (list.get(i) instanceof JSONObject) {
                    if (list.getJSONObject(i) != null) {
                        PgGoodItemBean pgGoodItemBean = new PgGoodItemBean(list.getJSONObject(i));
                        goods.add(pgGoodItemBean);

                    }
                }
            }

        } catch (JSONException e) {
            SuningLog.e("PgGoodBean", e.toString());
        }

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
}

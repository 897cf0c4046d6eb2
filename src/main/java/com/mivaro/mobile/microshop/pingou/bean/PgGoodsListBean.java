/*
 * Wraps the goods array of a response as a list of PgCommodity built by PgCommodity.fromJsonArray,
 * keeping the initial empty list when the input is null, the key is missing, or goods is not an
 * array.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PgGoodsListBean extends BaseBean {

    private List<PgCommodity> goods;

    public PgGoodsListBean(JSONObject jsonObject) {
        this.goods = new ArrayList();
        parseGoods(jsonObject);
    }

    private void parseGoods(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("goods")) {
            try {
                this.goods = PgCommodity.fromJsonArray(jsonObject.getJSONArray("goods"));
            } catch (JSONException e) {
            }
        }
    }

    public List<PgCommodity> getGoods() {
        return this.goods;
    }
}

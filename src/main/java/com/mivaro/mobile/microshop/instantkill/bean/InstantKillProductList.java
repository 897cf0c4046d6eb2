/*
 * Parses the data array of a JSON object into InstantKillProduct items in array order. The object
 * must be non-null, because has is called on it directly, and a missing data key leaves the list
 * empty.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: InstantKillProductList <p>
 * Description: 秒杀品牌商品列表Bean <p>
 */
public class InstantKillProductList extends BaseBean {

    private ArrayList<InstantKillProduct> products = new ArrayList<>();

    public InstantKillProductList(JSONObject object) {
        parseProducts(object);
    }

    public ArrayList<InstantKillProduct> getProducts() {
        return products;
    }

    private void parseProducts(JSONObject object) {
        if (object.has("data")) {
            try {
                // getJSONArray throws when data is not an array, and the empty catch then leaves
                // the list empty; elements that are not objects are skipped.
                JSONArray array = object.getJSONArray("data");
                if (array == null) return;
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        products.add(new InstantKillProduct(array.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}

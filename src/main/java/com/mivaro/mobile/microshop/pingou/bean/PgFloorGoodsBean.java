/*
 * Parses a floor of goods: the maxRowNum count and each object in the commodities array, wrapped
 * as a FloorItemGoodBean with a fixed second argument of "0". The list is created before parsing,
 * so it is empty rather than null when the array is missing or is not an array.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PgFloorGoodsBean extends BaseBean {

    private int maxRowNum;//返回楼层内商品最大数量
    private ArrayList<FloorItemGoodBean> commodities;//所有商品的列表

    /**
     * jsonObject must not be null, since isNull is called on it directly.
     */
    public PgFloorGoodsBean(JSONObject jsonObject) {
        commodities = new ArrayList<>();
        // maxRowNum stays 0 when the key is missing or null.
        if (!jsonObject.isNull("maxRowNum")) {
            maxRowNum = jsonObject.optInt("maxRowNum");
        }
        parseCommodities(jsonObject);
    }

    private void parseCommodities(JSONObject jsonObject) {
        if (jsonObject.has("commodities")) {
            try {
                JSONArray commoditiesArray = jsonObject.getJSONArray("commodities");
                if (commoditiesArray == null) {
                    return;
                }
                for (int i = 0; i < commoditiesArray.length(); i++) {
                    if (commoditiesArray.optJSONObject(i) != null) {
                        commodities.add(new FloorItemGoodBean(commoditiesArray.optJSONObject(i), "0"));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getCommodities() {
        return commodities;
    }

    public int getMaxRowNum() {
        return maxRowNum;
    }
}

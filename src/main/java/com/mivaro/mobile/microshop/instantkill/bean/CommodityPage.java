/*
 * Parses one page of seckill commodity data: the integers maxRowNum and hotFlag, and the
 * commodities array mapped to InstantKillCommodityInfo objects in order. The constructor calls
 * isNull on the object directly, so callers must pass a non-null object.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: CommodityPage <p>
 * Description: 商品列表Bean <p>
 */
public class CommodityPage extends BaseBean {

    private int maxRowNum;
    private int hotFlag;
    private ArrayList<InstantKillCommodityInfo> commodities = new ArrayList<>();

    public CommodityPage(JSONObject object) {
        // A missing or JSON-null key leaves maxRowNum or hotFlag at 0.
        if(!object.isNull("maxRowNum")){
            maxRowNum = object.optInt("maxRowNum");
        }
        if(!object.isNull("hotFlag")){
            hotFlag = object.optInt("hotFlag");
        }
        parseCommodities(object);
    }

    public ArrayList<InstantKillCommodityInfo> getCommodities() {
        return commodities;
    }

    private void parseCommodities(JSONObject object) {
        // A missing commodities key leaves the list empty. getJSONArray throws when the value is
        // not an array, and the empty catch then leaves the list empty. optJSONObject returns null
        // for non-object elements, so those are skipped without stopping the loop; for example,
        // [{…}, 5, {…}] yields two commodities.
        if (object.has("commodities")) {
            try {
                JSONArray array = object.getJSONArray("commodities");
                if (array == null) return;
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        commodities.add(new InstantKillCommodityInfo(array.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public int getMaxRowNum() {
        return maxRowNum;
    }

    public int getHotFlag() {
        return hotFlag;
    }
}

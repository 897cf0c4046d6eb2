package com.mivaro.mobile.microshop.popularize.adapter;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.bean.ActiveBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward missions of a commodity, read from the "data" array of the mission query. The first
 * mission feeds the reward floor of the commodity pages.
 */
public class PopularizeParser extends BaseBean {

    public List<ActiveBean> missionList = new ArrayList<>();

    /**
     * Entries that are not JSON objects are skipped; the others keep their order.
     */
    public static PopularizeParser parse(JSONArray data) {
        PopularizeParser parser = new PopularizeParser();
        if (data == null) {
            return parser;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                parser.missionList.add(ActiveBean.parse(item));
            }
        }
        return parser;
    }
}

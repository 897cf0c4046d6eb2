/*
 * Builds the item list for a horizontally scrolling floor from one of two sources. The first is a
 * list of HomeOrderBean. The second is a JSON array whose entries are read either as header images
 * or as full product entries, depending on isHead. Each source has its own constructor, which
 * converts entries one by one into FloorScrollItemBean and collects them for getFloorBeen().
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层-左右滑动bean
 */

public class FloorScrollBean extends BaseBean {

    /**
     * Created first in both constructors, so it is never null, even for empty or null input.
     */
    private ArrayList<FloorScrollItemBean> floorBeen;

    /**
     * 最近购物 数据处理
     */
    public FloorScrollBean(List<HomeOrderBean> list) {
        floorBeen = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        FloorScrollItemBean bean;
        HomeOrderBean homeOrderBean;
        for (int i = 0; i < list.size(); i++) {
            homeOrderBean = list.get(i);
            // Null orders are skipped, so the result can be shorter than the input list.
            if (homeOrderBean == null) {
                continue;
            }
            bean = new FloorScrollItemBean(homeOrderBean);
            floorBeen.add(bean);
        }
    }

    /**
     * 营销手册 - 推荐管家 微头条 数据处理
     */
    public FloorScrollBean(JSONArray jsonArray,boolean isHead) {
        floorBeen = new ArrayList<>();
        if (jsonArray == null) {
            return;
        }
        try {
            JSONObject jsonObject;
            FloorScrollItemBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws on an entry that is not an object. The catch below ends the
                // loop, keeping the items added before it.
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    // Header entries are all kept. Non-header entries are kept only when nickName
                    // and commission are both non-empty, because optString gives an empty string
                    // for missing keys.
                    if (isHead) {
                        bean = new FloorScrollItemBean(jsonObject,true);
                        floorBeen.add(bean);
                    }else {
                        if(TextUtils.isEmpty(jsonObject.optString("nickName")) || TextUtils.isEmpty(jsonObject.optString("commission"))){
                            continue;
                        }
                        bean = new FloorScrollItemBean(jsonObject,false);
                        floorBeen.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled list is kept and the error is only logged.
            SuningLog.e("FloorScrollBean", e.toString());
        }
    }

    public ArrayList<FloorScrollItemBean> getFloorBeen() {
        return floorBeen;
    }

}

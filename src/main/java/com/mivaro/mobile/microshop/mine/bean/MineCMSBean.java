/*
 * Builds an ordered list of floor beans from a CMS "data" array. It adds one FloorBean for each of
 * the four known modelFullCode values that is present, always in the order BANNER, ENJOYMENT,
 * TOOL, COMMODITY_TITLE, whatever the order of the array. hasKey both tests whether a code is
 * present and stores the matching object in mData, which the following getModelArray(mData) call
 * reads. Each hasKey call must therefore come directly before the FloorBean that uses it.
 * HomeRecommendCmsBean separately wraps a recommendation array as FloorItemGoodBean items.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCMSBean implements Serializable {
    /**
     * These values are matched literally against each element's modelFullCode and reused as the
     * floor type of the bean built for them.
     */
    public static final String BANNER = "tk_wdymht";
    public static final String ENJOYMENT = "tk_zxq2";
    public static final String TOOL = "tk_wdgj";
    public static final String COMMODITY_TITLE = "tk_tjbtt";

    /**
     * Scratch state: the object from the most recent successful hasKey call. It is meaningful only
     * immediately after hasKey returns true.
     */
    private JSONObject mData;
    private ArrayList<BaseBean> floorList = new ArrayList<>();

    public class HomeRecommendCmsBean {
        private List<FloorItemGoodBean> recommendCMSData = new ArrayList<>();

        /**
         * Stops at the first element that is not an object and keeps the items before it, so [a,
         * null, b] yields only a.
         */
        public HomeRecommendCmsBean(JSONArray recommendCMSArray) {
            if (recommendCMSArray == null)
                return;
            if (recommendCMSArray.length() > 0) {
                for (int i = 0; i < recommendCMSArray.length(); i++) {
                    if (recommendCMSArray.optJSONObject(i) == null) {
                        return;
                    }
                    recommendCMSData.add(new FloorItemGoodBean(recommendCMSArray.optJSONObject(i), true));
                }
            }
        }

        public List<FloorItemGoodBean> getRecommendCMSData() {
            return recommendCMSData;
        }
    }

    public MineCMSBean(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("data")) {
            // getJSONArray throws if "data" is not an array. It is caught and logged, and
            // floorList stays empty. A throw from getModelArray also ends the try, keeping the
            // floors already added and skipping the later ones.
            try {
                JSONArray arrayCms = jsonObject.getJSONArray("data");
                if (arrayCms == null) {
                    return;
                }
                if (hasKey(arrayCms, MineCMSBean.BANNER)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), false);
                    floorBean.setFloorType(MineCMSBean.BANNER);
                    floorList.add(floorBean);
                }
                if (hasKey(arrayCms, MineCMSBean.ENJOYMENT)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(MineCMSBean.ENJOYMENT);
                    floorList.add(floorBean);
                }
                if (hasKey(arrayCms, MineCMSBean.TOOL)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(MineCMSBean.TOOL);
                    floorList.add(floorBean);
                }
                if (hasKey(arrayCms, MineCMSBean.COMMODITY_TITLE)) {
                    BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                    floorBean.setFloorType(MineCMSBean.COMMODITY_TITLE);
                    floorList.add(floorBean);
                }
            } catch (JSONException e) {
                SuningLog.e("HomeCMSTask", e.toString());
            }
        }
    }

    private String getModelName(JSONObject temp) {
        // A missing or null modelFullCode gives "", which matches none of the four codes.
        return !temp.isNull("modelFullCode") ? temp.optString("modelFullCode") : "";
    }

    private JSONArray getModelArray(JSONObject tempObj) throws JSONException {
        // A missing or null "tag" gives null, which is passed straight to FloorBean. A "tag" that
        // is not an array throws.
        return !tempObj.isNull("tag") ? tempObj.getJSONArray("tag")
                : null;
    }

    /**
     * Returns the first matching element only, so a duplicated code uses its first occurrence.
     * getJSONObject throws on a non-object element, and the catch then ends the scan with false,
     * even if a match comes later.
     */
    private boolean hasKey(JSONArray result, String key) {
        boolean hasKey = false;
        try {
            for (int i = 0; i < result.length(); i++) {
                JSONObject tempObj = result.getJSONObject(i);
                if (tempObj == null) {
                    continue;
                }
                if (key.equals(getModelName(tempObj))) {
                    hasKey = true;
                    mData = tempObj;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasKey;
    }

    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }
}

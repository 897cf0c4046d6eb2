/*
 * Holds commodity items parsed from one of three JSON layouts, chosen by constructor, plus a
 * last-page flag for the markup layout. The three-argument constructor first builds a private map
 * from commodity code plus supplier code to picture URL out of one response. It then parses the
 * commodity response and attaches each item's picture from that map, so the two steps must run in
 * that order. Each parser appends to commodityList and stops early on missing data or a
 * JSONException, keeping the items already added.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdCommoditiesListBean extends BaseBean {

    /**
     * Created at declaration, so the getter returns an empty list rather than null when nothing
     * was parsed, unless the setter replaces it.
     */
    private java.util.ArrayList<FloorItemGoodBean> commodityList = new java.util.ArrayList<FloorItemGoodBean>();
    /**
     * The key is cmmdtyCode followed directly by supplierCode, for example "100" and "200" give
     * "100200", and the value is the picture URL. Only the three-argument constructor fills and
     * reads it.
     */
    private HashMap<String, String> mPicList = new HashMap<String, String>();
    /**
     * Stays 0 when the type-4 parser never runs.
     */
    private int isLastPage;//是否为最后一页

    public HomeAdCommoditiesListBean() {
        super();
    }

    /**
     *
     * @param obj
     *            JSONObject
     */
    public HomeAdCommoditiesListBean(JSONObject obj) {
        parseCommoditiesList(obj);
    }

    /**
     *
     * @param obj
     *            JSONObject
     */
    public HomeAdCommoditiesListBean(JSONObject obj, String jsonUrl, String picUrl) {
        // Pictures must be parsed first: the commodity pass looks up each item in mPicList, and
        // with an empty map every item would get a null image URL.
        parseCommoditiesPicList(obj, picUrl);
        parseCommoditiesList(obj, jsonUrl);
    }

    /**
     * Only type 4 is handled; any other type leaves the list empty and isLastPage at 0.
     */
    public HomeAdCommoditiesListBean(JSONObject obj, int type) {
        switch (type){
            case 4:
                parseCommoditiesListFromMarkup(obj);
                break;
        }
    }

    private void parseCommoditiesPicList(JSONObject obj, String picUrl) {

        if (obj == null) {
            return;
        }
        // picUrl and jsonUrl are keys into obj, each naming an envelope whose head.successFlg must
        // equal "1" and whose data holds the commodities array.
        JSONObject jsonobj = obj.optJSONObject(picUrl);
        if (jsonobj == null) {
            return;
        }
        JSONObject headObj = jsonobj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String status = headObj.optString("successFlg");
        if (!"1".equals(status)) {
            return;
        }
        JSONObject DataObj = jsonobj.optJSONObject("data");
        if (DataObj == null) {
            return;
        }
        if (DataObj.has("commodities")) {
            try {
                JSONArray arrayData = DataObj.getJSONArray("commodities");
                if (arrayData == null) {
                    return;
                }
                for (int i = 0; i < arrayData.length(); i++) {
                    if (arrayData.optJSONObject(i) != null) {
                        String cmmdtyCode = arrayData.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = arrayData.optJSONObject(i).optString("supplierCode");
                        String cmmdtyUrl = arrayData.optJSONObject(i).optString("cmmdtyUrl");
                        // A later element with the same code pair overwrites the earlier URL;
                        // absent codes read as empty strings and still form a key.
                        mPicList.put(cmmdtyCode + supplierCode, cmmdtyUrl);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void parseCommoditiesList(JSONObject obj, String jsonUrl) {
        if (obj == null) {
            return;
        }
        JSONObject jsonobj = obj.optJSONObject(jsonUrl);
        if (jsonobj == null) {
            return;
        }
        JSONObject headObj = jsonobj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String status = headObj.optString("successFlg");
        if (!"1".equals(status)) {
            return;
        }
        JSONObject DataObj = jsonobj.optJSONObject("data");
        if (DataObj == null) {
            return;
        }
        if (DataObj.has("commodities")) {
            try {
                JSONArray arrayData = DataObj.getJSONArray("commodities");
                if (arrayData == null) {
                    return;
                }
                for (int i = 0; i < arrayData.length(); i++) {
                    if (arrayData.optJSONObject(i) != null) {
                        FloorItemGoodBean ItemBean = new FloorItemGoodBean(arrayData.optJSONObject(i));
                        // An item whose code pair has no entry in mPicList gets a null image URL.
                        ItemBean.setImgUrl(mPicList.get(ItemBean.getCommodityCode() + ItemBean.getSupplierCode()));
                        commodityList.add(ItemBean);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void parseCommoditiesList(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.has("commodities")) {
            try {
                JSONArray arrayData = obj.getJSONArray("commodities");
                if (arrayData == null) {
                    return;
                }
                for (int i = 0; i < arrayData.length(); i++) {
                    if (arrayData.optJSONObject(i) != null) {
                        // Items come straight from obj.commodities, with no envelope or success
                        // check.
                        commodityList.add(new FloorItemGoodBean(arrayData.optJSONObject(i), "2") );
                    }

                }
            } catch (JSONException e) {
            }
        }
    }

    private void parseCommoditiesListFromMarkup(JSONObject obj){
        String _lastPage = obj.optString("isLastPage");
        // Only the exact text "0" means more pages follow; anything else, including the empty
        // string optString returns for a missing key, marks the last page.
        if(TextUtils.equals(_lastPage,"0")){
            isLastPage = 0;
        }else{
            isLastPage = 1;
        }
        if (obj.has("commodities")) {
            try {
                JSONArray arrayData = obj.getJSONArray("commodities");
                if (arrayData == null) {
                    return;
                }
                for (int i = 0; i < arrayData.length(); i++) {
                    if (arrayData.optJSONObject(i) != null) {
                        FloorItemGoodBean data = new FloorItemGoodBean(arrayData.optJSONObject(i));
                        // The picture comes from each element's own commodityPic key instead of a
                        // separate response; a missing key gives an empty string, not null.
                        data.setImgUrl(arrayData.optJSONObject(i).optString("commodityPic"));
                        commodityList.add(data);
                    }

                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * @return the commodityList
     */
    public java.util.ArrayList<FloorItemGoodBean> getCommodityList() {
        return commodityList;
    }

    /**
     *
     * @param commodityList
     *            the commodityList to set
     */
    public void setCommodityList(java.util.ArrayList<FloorItemGoodBean> commodityList) {
        this.commodityList = commodityList;
    }

    public int getIsLastPage() {
        return isLastPage;
    }
}

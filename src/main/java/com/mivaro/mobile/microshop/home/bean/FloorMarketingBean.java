/*
 * Collects marketing floors into a map keyed by each response's modelFullCode. Each entry's title,
 * colour, link and image come from the first "tag" entry. Its goods come from the "tag" array of
 * the first "nodes" entry, and each good is parsed with the search-result constructor of
 * FloorItemGoodBean. The map keeps insertion order, a repeated code replaces the earlier entry,
 * and getMap returns the live map.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorMarketingBean extends BaseBean {


    /**
     * The map field has no initializer, so each instance creates its own empty map here before
     * parseData can be called.
     */
    public FloorMarketingBean() {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        map.clear();
    }

    public class FloorMarketingItemBean {
        String title, titleColor;
        String subTitle;
        String isShowEarn;
        String linkUrl;
        String titleImg;
        /**
         * postion and postions are filled only through their setters.
         */
        int postion;
        int[] postions;

        public FloorMarketingItemBean() {
        }

        /**
         * Each key is copied only when present and not JSON null; picUrl goes through
         * ImageUrlUtil.toImageUrl first.
         */
        public FloorMarketingItemBean(JSONObject itemObject) {
            if (itemObject == null) {
                return;
            }
            if (!itemObject.isNull("elementName")) {
                title = itemObject.optString("elementName");
            }
            if (!itemObject.isNull("elementDesc")) {
                subTitle = itemObject.optString("elementDesc");
            }
            if (!itemObject.isNull("color")) {
                titleColor = itemObject.optString("color");
            }

            if (!itemObject.isNull("productSpecialFlag")) {
                isShowEarn = itemObject.optString("productSpecialFlag");
            }

            if (!itemObject.isNull("linkUrl")) {
                linkUrl = itemObject.optString("linkUrl");
            }

            if (!itemObject.isNull("picUrl")) {
                titleImg = ImageUrlUtil.toImageUrl(itemObject.optString("picUrl"));
            }
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitleColor() {
            return titleColor;
        }

        /**
         * Starts empty for every item; parseData appends the parsed goods to it.
         */
        List<FloorItemGoodBean> goodList = new ArrayList<>();

        public List<FloorItemGoodBean> getGoodList() {
            return goodList;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public String getIsShowEarn() {
            return isShowEarn;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int[] getPostions() {
            return postions;
        }

        public void setPostions(int[] postions) {
            this.postions = postions;
        }
        public String getTitleImg() {
            return titleImg;
        }
    }

    Map<String, FloorMarketingItemBean> map;

    public void parseData(JSONObject response) {
        // A response without modelFullCode adds nothing to the map.
        if (response == null || response.isNull("modelFullCode")) {
            return;
        }
        String modelFullCode = response.optString("modelFullCode");
        // Without a tag entry this empty item is stored, so the floor still gets a map entry with
        // a null title.
        FloorMarketingItemBean floorMarketingItemBean = new FloorMarketingItemBean();
        JSONArray tagArray = response.optJSONArray("tag");
        if (tagArray != null && tagArray.length() > 0) {
            JSONObject itemObject = tagArray.optJSONObject(0);
            floorMarketingItemBean = new FloorMarketingItemBean(itemObject);
        }
        JSONArray nodesArray = response.optJSONArray("nodes");
        List<FloorItemGoodBean> goodList = new ArrayList<>();
        if (nodesArray != null && nodesArray.length() > 0) {
            // Only the first node is read; any further nodes are ignored.
            JSONObject nodeObj = nodesArray.optJSONObject(0);
            // A null first node ends parsing before map.put, so that floor gets no entry at all.
            if (nodeObj == null) {
                return;
            }
            JSONArray tagArray1 = nodeObj.optJSONArray("tag");
            if (tagArray1 != null && tagArray1.length() > 0) {
                for (int i = 0; i < tagArray1.length(); i++) {
                    JSONObject itemObject2 = tagArray1.optJSONObject(i);
                    // A null good anywhere in the list ends parsing, discarding the goods already
                    // read and the entry itself. Example: tags [good, null] store nothing.
                    if (itemObject2 == null) {
                        return;
                    }
                    FloorItemGoodBean item = new FloorItemGoodBean(itemObject2, true);
                    goodList.add(item);
                }
            }
        }
        if (goodList.size() > 0) {
            floorMarketingItemBean.getGoodList().addAll(goodList);
        }
        // Puts the item under its code, replacing any earlier entry with the same code while
        // keeping its original position in iteration order.
        map.put(modelFullCode, floorMarketingItemBean);
    }

    public Map<String, FloorMarketingItemBean> getMap() {
        return map;
    }
}

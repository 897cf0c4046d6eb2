/*
 * Turns a ranking-floor JSON payload into an insertion-ordered map from each node's modelFullCode
 * to a title item. The constructor walks the top-level "nodes" array. For each node it builds a
 * FloorRankingListItemBean from the first "tag" entry. It then appends one FloorItemGoodBean,
 * built from the first tag of that node's first child node. getMap hands out the live map itself.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorRankingListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标题map
     */
    Map<String, FloorRankingListItemBean> map = new LinkedHashMap<>();

    /**
     * A null payload, or a missing or empty "nodes" array, leaves the map empty.
     */
    public FloorRankingListBean(JSONObject data) {
        if (data == null) {
            return;
        }
        map.clear();
        JSONArray floorRankModelArray = data.optJSONArray("nodes");
        if (floorRankModelArray == null || floorRankModelArray.length() == 0) {
            return;
        }
        // Created once outside the loop, so a node with no usable first tag keeps the previous
        // node's item. That same instance is then stored under the new key, and the new node's
        // good is appended to its list.
        FloorRankingListItemBean vapTitle = new FloorRankingListItemBean();
        for (int i = 0; i < floorRankModelArray.length(); i++) {
            JSONObject mItem = floorRankModelArray.optJSONObject(i);
            String modelFullCode = mItem.optString("modelFullCode");
            JSONArray vapTagArray = mItem.optJSONArray("tag");
            if (vapTagArray != null && vapTagArray.length() > 0){
                JSONObject vapTagObj = vapTagArray.optJSONObject(0);
                if (vapTagObj != null) {
                    vapTitle = new FloorRankingListItemBean(vapTagObj);
                }
            }
            JSONArray vapNodesObjArray = mItem.optJSONArray("nodes");
            if (vapNodesObjArray != null && vapNodesObjArray.length() > 0){
                JSONObject vapNodesObj = vapNodesObjArray.optJSONObject(0);
                if (vapNodesObj != null) {
                    JSONArray vapNodesArray = vapNodesObj.optJSONArray("tag");
                    if (vapNodesArray != null && vapNodesArray.length() > 0){
                        JSONObject vapTagObj = vapNodesArray.optJSONObject(0);
                        if (vapTagObj != null) {
                            List<FloorItemGoodBean> vaps = new ArrayList<>();
                            // Each node contributes at most one good, taken from index 0 of its
                            // first child's tag array.
                            FloorItemGoodBean vap = new FloorItemGoodBean(vapTagObj,true);
                            vaps.add(vap);
                            vapTitle.getGoodList().addAll(vaps);
                        }
                    }
                }
            }
            // A repeated modelFullCode replaces the earlier value but keeps its original place in
            // the LinkedHashMap order.
            map.put(modelFullCode,vapTitle);
        }
    }

    public Map<String, FloorRankingListItemBean> getMap() {
        return map;
    }

    /**
     * The JSON constructor fills title, subtitle, colour and link from elementName, elementDesc,
     * color and linkUrl. postion is never read from JSON, and goodList starts as an empty list
     * rather than null.
     */
    public class FloorRankingListItemBean{
        /**
         * 名称
         */
         String title;

        /**
         * 副标题
         */
         String subTitle;

        /**
         * 颜色
         */
         String titleColor;

         int postion;

        /**
         * 清单
         */
         List<FloorItemGoodBean> goodList = new ArrayList<>();

        /**
         * url
         */
         String linkUrl;

        public FloorRankingListItemBean() {

        }

        public FloorRankingListItemBean(JSONObject data) {
            if (data == null) {
                return;
            }

            // The isNull guards leave a field null when its key is absent or JSON null, instead of
            // storing optString's fallback.
            if (!data.isNull("elementName")) {
                title = data.optString("elementName");
            }
            if (!data.isNull("elementDesc")) {
                subTitle = data.optString("elementDesc");
            }
            if (!data.isNull("color")) {
                titleColor = data.optString("color");
            }
            if (!data.isNull("linkUrl")) {
                linkUrl = data.optString("linkUrl");
            }
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public List<FloorItemGoodBean> getGoodList() {
            return goodList;
        }

        public void setGoodList(List<FloorItemGoodBean> goodList) {
            this.goodList = goodList;
        }
    }
}

/*
 * Parses a floor's JSON tree into an ordered map of floor sections plus a flag that says whether
 * estimated earnings are shown. The constructor walks the top-level "nodes" array, and each usable
 * node becomes one FloorMarketingItemBean keyed by that node's modelFullCode. Inside each node,
 * child nodes are sorted by their own modelFullCode. A code containing "bqicon" gives the title
 * image, one containing "wa" gives the text and link, and any other code adds goods. All parsing
 * happens in the constructor, so callers only read the result through getMap() and isShowEarn().
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营销帮手
 */

public class FloorMarketingBeanTestB extends BaseBean{

    /**
     * LinkedHashMap keeps floors in the order their nodes appear in the JSON, so anything
     * iterating getMap() sees the server's order.
     */
    Map<String,FloorMarketingItemBean> map = new LinkedHashMap<>();
    /**
     * Stays false unless the top-level tag says otherwise; a null or empty JSON input never
     * changes it.
     */
    private boolean isShowEarn = false; //0-不展示预估收益    1-展示预估收益

    public FloorMarketingBeanTestB(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        map.clear();
        // With no child nodes the map stays empty and the earnings flag is never read, even when a
        // top-level "tag" is present.
        JSONArray jsonArray = jsonObject.optJSONArray("nodes");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        // Only the first top-level tag entry is read. The flag becomes true only when its
        // elementName is exactly "1"; any other non-empty value such as "0" sets it false.
        JSONArray ays = jsonObject.optJSONArray("tag");
        if(ays != null && ays.length()>0){
            JSONObject obj = ays.optJSONObject(0);
            if(obj !=null && !TextUtils.isEmpty(obj.optString("elementName"))){
                isShowEarn =  TextUtils.equals("1",obj.optString("elementName"));
            }
        }
        FloorMarketingItemBean bean;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);

            // The node's own tag array is only checked for presence, never read. A node missing
            // either tag or child nodes is skipped and gets no map entry.
            JSONArray itemArray = object.optJSONArray("tag");
            if (itemArray == null || itemArray.length() == 0) {
                continue;
            }
            JSONArray nodesArray = object.optJSONArray("nodes");
            if (nodesArray == null || nodesArray.length() == 0) {
                continue;
            }
            // A fresh bean per node, so fields never leak from one floor section into the next.
            bean = new FloorMarketingItemBean();
            // Map key for this section; optString yields an empty string when the key is missing,
            // and sections with equal keys collide.
            String modelFullCode = object.optString("modelFullCode");
            JSONObject goodObject;
            for (int j = 0; j < nodesArray.length(); j++) {
                goodObject = nodesArray.optJSONObject(j);
                String fullCode = goodObject.optString("modelFullCode");
                if (!TextUtils.isEmpty(fullCode)) {
                    // Branch order matters: the "bqicon" test runs first. A code that contains
                    // both "bqicon" and "wa" is therefore treated as an image, and only codes
                    // containing neither reach the goods branch.
                    if (fullCode.contains("bqicon")) {
                        JSONArray array = goodObject.optJSONArray("tag");
                        if (array != null && array.length() > 0) {
                            JSONObject obj = array.optJSONObject(0);
                            // Only the first tag's picUrl is used, and it passes through
                            // ImageUrlUtil.toImageUrl before being stored.
                            if (obj != null && !TextUtils.isEmpty(obj.optString("picUrl"))) {
                                String img = ImageUrlUtil.toImageUrl(obj.optString("picUrl"));
                                bean.setTitleImg(img);
                            }
                        }
                    } else if (fullCode.contains("wa")) {
                        JSONArray array = goodObject.optJSONArray("tag");
                        if (array != null && array.length() > 0) {
                            JSONObject obj = array.optJSONObject(0);
                            if (obj != null) {
                                // Each text field is set only when non-empty. If several "wa"
                                // children exist, later ones overwrite earlier values field by
                                // field.
                                if (!TextUtils.isEmpty(obj.optString("elementName"))) {
                                    bean.setTitle(obj.optString("elementName"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("elementDesc"))) {
                                    bean.setSubTitle(obj.optString("elementDesc"));
                                }
                                if (!TextUtils.isEmpty(obj.optString("linkUrl"))) {
                                    bean.setLinkUrl(obj.optString("linkUrl"));
                                }
                            }
                        }
                    } else {
                        JSONArray array = goodObject.optJSONArray("tag");
                        if (array != null && array.length() > 0) {
                            List<FloorItemGoodBean> list = new ArrayList<>();
                            JSONObject obj;
                            FloorItemGoodBean goodBean;
                            // Every tag entry becomes a goods bean, including entries that are not
                            // objects. The goods are appended to the section's list, so goods from
                            // several child nodes accumulate in JSON order.
                            for (int k = 0; k < array.length(); k++) {
                                obj = array.optJSONObject(k);
                                goodBean = new FloorItemGoodBean(obj, true);
                                list.add(goodBean);
                            }
                            if (list.size() > 0) {
                                bean.getGoodList().addAll(list);
                            }
                        }
                    }
                }
            }
            // A repeated modelFullCode replaces the earlier section's bean but keeps the first
            // insertion position in the LinkedHashMap.
            this.map.put(modelFullCode,bean);
        }
    }

    public Map<String, FloorMarketingItemBean> getMap() {
        return map;
    }


    public boolean isShowEarn() {
        return isShowEarn;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing bean. The
     * constructor fills title, subTitle, linkUrl, titleImg and goodList; titleColor, postion and
     * postions change only through their setters.
     */
    public class FloorMarketingItemBean{
        String title;
        String subTitle;
        String linkUrl;
        String titleImg;
        String titleColor;
        int postion;
        int[] postions;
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
         * Created with the bean and never reassigned, so it is never null. The parser adds to it
         * through getGoodList() instead of through a setter.
         */
        List<FloorItemGoodBean> goodList = new ArrayList<>();

        public List<FloorItemGoodBean> getGoodList() {
            return goodList;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }
    }
}

/*
 * Builds a home-page CMS view from a response whose "data" array holds modules, each named by the
 * code ImageUrlUtil.getModelFullCode returns. findElement finds a module by code and stores it in
 * cmsData, and the constructor then reads that module's tag array through
 * ImageUrlUtil.getTagArray. The "laxin" module supplies a single elementName, while the "tuike001"
 * module supplies one HomeCmsItem per tag entry. Missing input, a missing module or a parse
 * failure leaves the fields at their defaults, with items empty rather than null.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCms {

    /**
     * Taken from the "laxin" module; stays null when that module or any non-null elementName in
     * its tags is absent.
     */
    private String elementName;
    /**
     * Scratch slot written by findElement and read right after it; it holds whichever module was
     * found last.
     */
    private JSONObject cmsData;
    /**
     * Never null; stays empty unless "tuike001" is found with object tag entries.
     */
    private ArrayList<HomeCmsItem> items = new ArrayList<HomeCmsItem>();

    /**
     * The two lookups run in a fixed order, and each calls findElement before reading cmsData,
     * because getTagArray must read the module findElement just stored.
     */
    public HomeCms(JSONObject result) {
        if (result == null || !result.has("data")) {
            return;
        }
        try {
            JSONArray datas = result.getJSONArray("data");
            if (datas == null) {
                return;
            }
            //查找laxin模块
            if (findElement(datas, "laxin")) {
                JSONArray arrays = ImageUrlUtil.getTagArray(cmsData);
                if (arrays != null) {
                    for (int j = 0; j < arrays.length(); j++) {
                        JSONObject value = arrays.getJSONObject(j);
                        // Every entry is visited, so the last one with a non-null elementName
                        // wins: with tags naming "A" then "B", elementName ends as "B".
                        if (value != null && (!value.isNull("elementName"))) {
                            elementName = value.optString("elementName");
                        }
                    }
                }
            }

            //查找tuike001模块
            if (findElement(datas, "tuike001")) {
                JSONArray arrays = ImageUrlUtil.getTagArray(cmsData);
                if (arrays != null) {
                    for (int j = 0; j < arrays.length(); j++) {
                        // getJSONObject throws on a non-object entry, and the catch below then
                        // ends parsing while keeping the items added before it.
                        JSONObject value = arrays.getJSONObject(j);
                        HomeCmsItem item = new HomeCmsItem();
                        if (value != null) {
                            if (!value.isNull("picUrl")) {
                                // picUrl passes through ImageUrlUtil.toImageUrl, while name and
                                // description are stored as given.
                                item.setPicUrl(ImageUrlUtil.toImageUrl(value.optString("picUrl")));
                            }
                            if (!value.isNull("elementName")) {
                                item.setElementName(value.optString("elementName"));
                            }
                            if (!value.isNull("elementDesc")) {
                                item.setElementDesc(value.optString("elementDesc"));
                            }
                            // An item is added for each object entry even when it has none of the
                            // three keys; its fields are then null.
                            items.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from either loop ends construction early, and elementName and items
            // keep whatever was set before it.
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }

    /**
     * Linear search of datas for the first object whose model code equals findModel; on a match it
     * stores that object in cmsData and returns true. A non-object entry makes getJSONObject
     * throw, which is logged and yields false even if a later entry would match. cmsData is left
     * unchanged when nothing matches.
     */
    private boolean findElement(JSONArray datas, String findModel) {
        boolean findModelFlag = false;
        try {
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.getJSONObject(i);
                if (item != null) {
                    String elementId = ImageUrlUtil.getModelFullCode(item);
                    if (findModel.equals(elementId)) {
                        findModelFlag = true;
                        cmsData = item;
                        return findModelFlag;
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("GradeCMSBean", e.toString());
        }
        return findModelFlag;
    }

    public String getElementName() {
        return elementName;
    }

    public ArrayList<HomeCmsItem> getItems() {
        return items;
    }

    /**
     * Holder for one tag entry of the "tuike001" module; a field stays null when the entry lacks
     * its key.
     */
    public static class HomeCmsItem {
        String picUrl;
        String elementName;
        String elementDesc;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getElementName() {
            return elementName;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }

        public String getElementDesc() {
            return elementDesc;
        }

        public void setElementDesc(String elementDesc) {
            this.elementDesc = elementDesc;
        }
    }
}

/*
 * Splits a floor array into two element lists by each floor's modelFullCode, compared without
 * regard to case: elements under jxtab1 go to tab1Items and those under jxtab2 go to tab2Items.
 * Each object in a matching floor's floorData array becomes a FloorElement, while other floors,
 * entries that are not objects and empty floorData arrays are skipped. The lists are created
 * lazily through ensureList, so a getter returns null when no element reached that tab.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 楼层数据 tab1 和 tab2
 */
public class PgTabFloor {

    private List<FloorElement> tab1Items;
    private List<FloorElement> tab2Items;

    public PgTabFloor(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Object mixed = jsonArray.opt(i);
            if (!(mixed instanceof JSONObject)) {
                continue;
            }

            String modeName;
            JSONObject json = (JSONObject) mixed;
            // modeName is assigned inside the condition and reused by the inner branches; when
            // several floors share a code, their elements are appended to the same list in array
            // order.
            if ("jxtab1".equalsIgnoreCase(modeName = json.optString("modelFullCode")) || "jxtab2".equalsIgnoreCase(modeName)) {
                // 获取floor中的所有元素数据
                JSONArray floorDatas = json.optJSONArray("floorData");
                if (floorDatas == null || floorDatas.length() <= 0) {
                    continue;
                }
                for (int j = 0; j < floorDatas.length(); j++) {
                    Object mixedFloorData = floorDatas.opt(j);
                    if (!(mixedFloorData instanceof JSONObject)) {
                        continue;
                    }

                    if ("jxtab1".equalsIgnoreCase(modeName)) {
                        // 添加元素
                        tab1Items = ensureList(tab1Items);
                        tab1Items.add(new FloorElement((JSONObject) mixedFloorData));
                    } else if ("jxtab2".equalsIgnoreCase(modeName)) {
                        // 添加元素
                        tab2Items = ensureList(tab2Items);
                        tab2Items.add(new FloorElement((JSONObject) mixedFloorData));
                    }
                }
            }
        }
    }

    private List<FloorElement> ensureList(List<FloorElement> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<FloorElement> getTab1Items() {
        return tab1Items;
    }

    public List<FloorElement> getTab2Items() {
        return tab2Items;
    }

    /**
     * Fields are final and read once in the constructor; missing keys read as empty strings or 0,
     * and only name has a getter.
     */
    public static class FloorElement implements AbsBaseAdapter.IViewType {

        private final String abTestFlag;
        private final int elementId;
        private final String lineId;
        private final int floorId;
        private final int sequence;
        private final int modelFullId;
        private final String xcxlinkUrl;
        private final String abMainId;
        private final String name;
        private final String skipType;
        private final String linkUrl;
        private final String planId;
        private final String describe;
        private final int elementType;

        public FloorElement(JSONObject json) {
            abTestFlag = json.optString("abTestFlag");
            elementId = json.optInt("elementId");
            lineId = json.optString("lineId");
            floorId = json.optInt("floorId");
            sequence = json.optInt("sequence");
            modelFullId = json.optInt("modelFullId");
            xcxlinkUrl = json.optString("xcxlinkUrl");
            abMainId = json.optString("abMainId");
            name = json.optString("name");
            skipType = json.optString("skipType");
            linkUrl = json.optString("linkUrl");
            planId = json.optString("planId");
            describe = json.optString("describe");
            elementType = json.optInt("elementType");
        }

        public String getName() {
            return name;
        }

        @Override
        public int getViewType() {
            // All elements report the same view type 0 to the adapter.
            return 0;
        }
    }

}

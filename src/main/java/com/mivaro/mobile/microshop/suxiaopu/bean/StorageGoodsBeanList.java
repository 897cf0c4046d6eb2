/*
 * Parses a floor of storage goods from the floorInfo object of a JSON response. Each object in its
 * commodityList array becomes a StorageGoodsBean, and floorId, floorName and display are read as
 * strings. A null object, or a missing or non-object floorInfo, leaves every field at its default
 * with an empty goods list.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageGoodsBeanList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String floorId;
    private String floorName;
    private String display;

    private List<StorageGoodsBean> storageGoodsBeans = new ArrayList<>();

    public StorageGoodsBeanList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.has("floorInfo")) {
                JSONObject json = jsonObject.optJSONObject("floorInfo");
                if (json != null) {
                    if (json.has("commodityList")) {
                        // A commodityList that is not a JSONArray is skipped, but the floor fields
                        // below are still read.
                        if (json.opt("commodityList") instanceof JSONArray) {
                            JSONArray jsonCommodityList = json.optJSONArray("commodityList");
                            if (jsonCommodityList != null && jsonCommodityList.length() > 0) {
                                for (int i = 0; i < jsonCommodityList.length(); i++) {
                                    // A non-object element throws here. The catch then also skips
                                    // floorId, floorName and display, so they stay null while the
                                    // list keeps the goods parsed before it. StorageGoodsBean
                                    // catches its own errors, so an object element that fails to
                                    // parse still adds a partly filled bean.
                                    JSONObject itemObject = jsonCommodityList.getJSONObject(i);
                                    if (itemObject != null) {
                                        StorageGoodsBean itemBean = new StorageGoodsBean(itemObject);
                                        storageGoodsBeans.add(itemBean);
                                    }
                                }
                            }
                        }
                    }
                    // Missing or JSON null keys leave the field null; other values become text
                    // through optString.
                    if (!json.isNull("floorId")) {
                        floorId = json.optString("floorId");
                    }
                    if (!json.isNull("floorName")) {
                        floorName = json.optString("floorName");
                    }
                    if (!json.isNull("display")) {
                        display = json.optString("display");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so callers that add or remove entries change this bean.
     */
    public List<StorageGoodsBean> getStorageGoodsBeans() {
        return storageGoodsBeans;
    }

    public void setStorageGoodsBeans(List<StorageGoodsBean> storageGoodsBeans) {
        this.storageGoodsBeans = storageGoodsBeans;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }


    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }


}

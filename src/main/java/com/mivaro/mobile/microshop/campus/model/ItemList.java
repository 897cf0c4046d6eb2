/*
 * Turns a JSON array of team objects into a list of TeamBean through TeamBean.fromJson, keeping
 * the array order.
 */
package com.mivaro.mobile.microshop.campus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList implements Serializable {

    private List<TeamBean> items = new ArrayList();

    /**
     * A null array gives null, but an empty array gives an ItemList holding the initial empty
     * list, so the list from getItems is non-null right after this factory. Entries that are not
     * JSON objects are skipped, so [obj, 5, obj] yields two items.
     */
    public static ItemList fromJson(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ItemList itemList = new ItemList();
        if (jsonArray != null && jsonArray.length() > 0) {
            List<TeamBean> itemBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    TeamBean itemBean = TeamBean.fromJson(jsonObject);
                    itemBeanList.add(itemBean);
                }
            }
            itemList.setItems(itemBeanList);
        }
        return itemList;
    }

    /**
     * Stores the given reference as is, so later changes to that list show through getItems.
     */
    public void setItems(List<TeamBean> items) {
        this.items = items;
    }

    public List<TeamBean> getItems() {
        return items;
    }
}

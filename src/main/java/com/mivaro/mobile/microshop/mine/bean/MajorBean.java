package com.mivaro.mobile.microshop.mine.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One work tag (major) a user can pick, with its selected state on the tag screens.
 */
public class MajorBean {

    private int id;
    private String name;
    private boolean selected;

    /**
     * Entries that are not JSON objects are skipped; a null array gives an empty list.
     */
    public static List<MajorBean> parseMajorList(JSONArray array) {
        List<MajorBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MajorBean bean = new MajorBean();
            bean.id = item.optInt("id");
            bean.name = item.optString("name");
            list.add(bean);
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

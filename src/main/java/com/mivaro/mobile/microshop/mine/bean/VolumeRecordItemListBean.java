/*
 * Turns a JSON response into a list of item beans taken from data.usedList, but only when
 * head.successFlg is the string "1". The constructor creates the list before parsing, so each
 * early return or swallowed JSONException leaves an empty list rather than null. The getter hands
 * out that same list object, and the setter replaces it outright.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolumeRecordItemListBean extends BaseBean {

    private ArrayList<VolumeRecordItemBean> mData;

    public VolumeRecordItemListBean(JSONObject object) {
        mData = new ArrayList<>();
        parseRecordList(object);
    }

    private void parseRecordList(JSONObject object) {
        if (object == null) {
            return;
        }
        JSONObject head = object.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.has("usedList")) {
            return;
        }
        try {
            JSONArray usedList = data.getJSONArray("usedList");
            if (usedList == null) {
                return;
            }
            for (int i = 0; i < usedList.length(); i++) {
                // Entries that are not JSON objects, such as numbers or nulls, are skipped, so the
                // list can be shorter than usedList.
                if (usedList.optJSONObject(i) != null) {
                    mData.add(new VolumeRecordItemBean(usedList.optJSONObject(i)));
                }
            }
        } catch (JSONException e) {
        }
    }

    public ArrayList<VolumeRecordItemBean> getRecordList() {
        return mData;
    }

    public void setRecordList(ArrayList<VolumeRecordItemBean> mData) {
        this.mData = mData;
    }
}

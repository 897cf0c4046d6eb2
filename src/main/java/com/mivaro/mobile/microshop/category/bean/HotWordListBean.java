/*
 * Wraps a JSON array of hot words into HotWordModel items and records which field layout they were
 * parsed with.
 */
package com.mivaro.mobile.microshop.category.bean;

import java.util.List;

import org.json.JSONArray;

public class HotWordListBean {
    private List<HotWordModel> list;
    private boolean isFromCms = true;

    /**
     * With a null array, list stays null and isFromCms keeps its default of true whatever the
     * argument says.
     */
    public HotWordListBean(JSONArray hotWords, boolean isFromCms) {
        if (hotWords == null) {
            return;
        }
        this.isFromCms = isFromCms;
        list = HotWordModel.parseHotWords(hotWords, isFromCms);
    }

    public List<HotWordModel> getHotWordList() {
        return list;
    }

    public boolean isFromCms() {
        return isFromCms;
    }
}

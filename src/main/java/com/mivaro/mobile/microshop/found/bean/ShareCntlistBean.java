/*
 * Wraps ShareCntBean.parseShareCntList so a view-count array becomes a list of beans, empty for a
 * null or empty array; addAll appends further counts.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

/**
 * 浏览数列表bean
 *
 */

public class ShareCntlistBean extends BaseBean {
    private List<ShareCntBean> mVideoBeanList = new ArrayList<>();

    public ShareCntlistBean(JSONArray jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }
        mVideoBeanList.addAll(ShareCntBean.parseShareCntList(jsonObject));
    }

    public void addAll(Collection<ShareCntBean> videoList) {
        mVideoBeanList.addAll(videoList);
    }


    /**
     * Returns the stored list itself, so changes made by the caller show here.
     */
    public List<ShareCntBean> getShareCntList() {
        return mVideoBeanList;
    }
}

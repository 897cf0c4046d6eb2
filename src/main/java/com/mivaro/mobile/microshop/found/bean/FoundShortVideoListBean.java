/*
 * Holds short videos that ShortVideoBean.parseVideoList builds from the foundZoneVideoDtoList
 * array of a response; callers can append further pages with addAll.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FoundShortVideoListBean:短视频列表
 */

public class FoundShortVideoListBean extends BaseBean {
    private List<ShortVideoBean> mVideoBeanList = new ArrayList<>();

    public FoundShortVideoListBean(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("foundZoneVideoDtoList")) {
            return;
        }
        try {
            // optJSONArray returns null when the key holds a non-array value, leaving the list
            // empty; since addAll runs only after parsing returns, a swallowed exception also
            // leaves it empty.
            JSONArray videoList = jsonObject.optJSONArray("foundZoneVideoDtoList");
            if (videoList == null) {
                return;
            }
            mVideoBeanList.addAll(ShortVideoBean.parseVideoList(videoList));
        } catch (Exception e) {

        }
    }

    public void addAll(Collection<ShortVideoBean> videoList) {
        mVideoBeanList.addAll(videoList);
    }


    public List<ShortVideoBean> getVideoList() {
        return mVideoBeanList;
    }
}

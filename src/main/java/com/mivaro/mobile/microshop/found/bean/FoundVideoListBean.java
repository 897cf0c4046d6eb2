/*
 * Follows the same flow as the short-video list but yields VideoBean items: it reads the
 * foundZoneVideoDtoList array from a response and keeps the parsed videos, and addAll appends
 * later pages.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表
 *
 */

public class FoundVideoListBean extends BaseBean {
    private List<VideoBean> mVideoBeanList = new ArrayList<>();

    public FoundVideoListBean(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("foundZoneVideoDtoList")) {
            return;
        }
        try {
            JSONArray videoList = jsonObject.optJSONArray("foundZoneVideoDtoList");
            if (videoList == null) {
                return;
            }
            // Any exception here is swallowed; because addAll runs only after parseVideoList
            // returns, a failed parse leaves the list empty rather than partly filled.
            mVideoBeanList.addAll(VideoBean.parseVideoList(videoList));
        } catch (Exception e) {

        }
    }

    public void addAll(Collection<VideoBean> videoList) {
        mVideoBeanList.addAll(videoList);
    }


    public List<VideoBean> getVideoList() {
        return mVideoBeanList;
    }
}

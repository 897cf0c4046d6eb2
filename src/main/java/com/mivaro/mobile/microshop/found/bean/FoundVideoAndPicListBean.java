/*
 * Wraps a JSON array of mixed video and picture entries as a list of VideoBean built by
 * VideoBean.parseVideoList; addAll appends more entries, duplicates included.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

/**
 * 视频和图片混合列表
 *
 */

public class FoundVideoAndPicListBean extends BaseBean {
    private List<VideoBean> mVideoBeanList = new ArrayList<>();

    public FoundVideoAndPicListBean(JSONArray jsonObject) {
        // A null or empty array leaves the list empty; with no try block, exceptions from
        // parseVideoList reach the caller.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }
        mVideoBeanList.addAll(VideoBean.parseVideoList(jsonObject));
    }

    public void addAll(Collection<VideoBean> videoList) {
        mVideoBeanList.addAll(videoList);
    }


    public List<VideoBean> getVideoList() {
        return mVideoBeanList;
    }

}

/*
 * Parses one page of live videos: horizontalLiveList entries fill bannerList and verticalLiveList
 * entries fill verticalLiveList, each as LiveVideoItemBean, alongside the paging strings pageCount
 * and pageTag. Both lists start empty, so callers get empty lists rather than null when keys are
 * absent.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 视频实体
 */
public class LiveVideoBean extends BaseBean {
    /**
     * Filled from the horizontalLiveList key.
     */
    public List<LiveVideoItemBean> bannerList = new ArrayList<LiveVideoItemBean>();
    public List<LiveVideoItemBean> verticalLiveList = new ArrayList<LiveVideoItemBean>();

    /**
     * Copied as text when the key exists; null otherwise.
     */
    public String pageCount;
    public String pageTag;

    public LiveVideoBean(JSONObject jsonObject) {
        parseData(jsonObject);
    }

    private void parseData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.has("pageCount")) {
                this.pageCount = jsonObject.optString("pageCount");
            }

            if (jsonObject.has("pageTag")) {
                this.pageTag = jsonObject.optString("pageTag");
            }

            // getJSONArray throws when the value is not an array; the shared catch below then also
            // skips verticalLiveList.
            if (jsonObject.has("horizontalLiveList")) {
                JSONArray result = jsonObject.getJSONArray("horizontalLiveList");
                for (int i = 0; i < result.length(); i++) {
                    // Entries that are not JSON objects are skipped, so list positions can differ
                    // from array indices.
                    if (result.optJSONObject(i) != null){
                        LiveVideoItemBean bannerItem = new LiveVideoItemBean(result.optJSONObject(i));
                        this.bannerList.add(bannerItem);
                    }
                }
            }

            // Read after the horizontal list, so a failure there leaves this list empty.
            if (jsonObject.has("verticalLiveList")) {
                JSONArray result = jsonObject.getJSONArray("verticalLiveList");
                for (int i = 0; i < result.length(); i++) {
                    if (result.optJSONObject(i) != null){
                        LiveVideoItemBean bannerItem = new LiveVideoItemBean(result.optJSONObject(i));
                        this.verticalLiveList.add(bannerItem);
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    private void parseMaterialList(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("result")) {
            try {
                LiveVideoBean result = (LiveVideoBean) jsonObject.get("result");
                if (null == result) {
                    return;
                }

                if (jsonObject.has("pageCount")) {
                    pageCount = jsonObject.getString("pageCount");
                }
            } catch (JSONException e) {
            }
        }
    }

}

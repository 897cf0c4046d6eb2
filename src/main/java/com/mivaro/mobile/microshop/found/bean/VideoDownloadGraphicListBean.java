/*
 * Holds the image count, image URLs and description of a graphic post to be downloaded, all read
 * once from a JSON object in the constructor. A null object leaves the count at 0, the list empty
 * and the description null.
 */
package com.mivaro.mobile.microshop.found.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDownloadGraphicListBean {
    private int mImageCnt;
    private List<String> mImageUrlList = new ArrayList<>();
    private String mDescription;

    public VideoDownloadGraphicListBean(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // The count is taken straight from imageCnt and is not checked against the number of URLs
        // kept.
        if (!jsonObject.isNull("imageCnt")) {
            mImageCnt = jsonObject.optInt("imageCnt");
        }
        if (!jsonObject.isNull("imageUrlList")) {
            JSONArray jsonArray = jsonObject.optJSONArray("imageUrlList");
            if (null != jsonArray && jsonArray.length() > 0) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only string entries are kept and other values are skipped; an exception
                        // ends the loop but keeps the URLs added so far.
                        Object obj = jsonArray.get(i);
                        if (obj instanceof String) {
                            mImageUrlList.add((String) obj);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (!jsonObject.isNull("description")) {
            mDescription = jsonObject.optString("description");
        }
    }

    public int getImageCnt() {
        return mImageCnt;
    }

    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    public String getDescription() {
        return mDescription;
    }
}

/*
 * Builds a promotional picture-and-link entry from the first object of a node's "tag" array. It
 * returns null when that object or its picture URL is missing. parseBrand passes the picture
 * through ImageUrlUtil, and the caller assigns buryingPoint after a successful parse.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.category.interf.MultipleEntity;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌：运营活动楼层
 * 数组取第一个，tag.picUrl，tag.linkUrl
 */
public class Brand implements MultipleEntity {
    private String activityImg;
    private String activityUrl;
    private String buryingPoint;

    /**
     * Only tag[0] is read and later tags are ignored. An empty picUrl rejects the whole entry,
     * while an empty or missing linkUrl is kept as the empty string that optString returns.
     */
    public static Brand parseBrand(JSONObject jsonObject){
        if (jsonObject == null) {
            return null;
        }
        JSONArray tagArray = jsonObject.optJSONArray("tag");
        if(tagArray != null && tagArray.optJSONObject(0) != null) {
            String img = tagArray.optJSONObject(0).optString("picUrl");
            if (TextUtils.isEmpty(img)) {
                return null;
            }
            img = ImageUrlUtil.toImageUrl(img);
            String activityUrl = tagArray.optJSONObject(0).optString("linkUrl");
            Brand brand = new Brand();
            brand.setActivityImg(img);
            brand.setActivityUrl(activityUrl);
            return brand;
        } else {
            return null;
        }
    }

    public String getBuryingPoint() {
        return buryingPoint;
    }

    public void setBuryingPoint(String buryingPoint) {
        this.buryingPoint = buryingPoint;
    }
    @Override
    public int getViewType() {
        // The value 3 marks this entry in a mixed MultipleEntity list, next to CategoryDetail (1)
        // and CategoryTitle (2), so an adapter can choose the row layout from it.
        return 3;
    }


    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}

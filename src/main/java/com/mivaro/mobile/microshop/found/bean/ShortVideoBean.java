/*
 * Turns a JSON array of short-video records into ShortVideoBean objects, each holding image and
 * video URLs, a duration string, a title used as the commodity description, the author's face and
 * nickname, and a linked commodity. parseVideoList is the only place the fields are filled, and
 * the getters only read them back, so a bean does not change after parsing.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoBean extends BaseBean {

    private String mImageUrl;    //图片url
    private String mVideoUrl;    //视频url
    private String mDuration;    //秒数
    private String mCommodityDes;    //商品描述
    private String mAuthorHeadUrl;    //作者头像
    private String mAuthorNickname;    //作者昵称
    /**
     * Starts as an empty commodity so getCommodity never returns null, even for a record without
     * commodityInfo.
     */
    private FloorItemGoodBean mCommodity = new FloorItemGoodBean();        //商品

    /**
     * Returns a new list that is never null: a null or empty array gives an empty list, and
     * elements that are not JSON objects are skipped, so an array of 5 with one string yields 4
     * beans. Each key is read only when it is present and not null, so a missing key leaves its
     * field null.
     */
    public static List<ShortVideoBean> parseVideoList(JSONArray array) {
        List<ShortVideoBean> list = new ArrayList<>();
        if (null == array || array.length() == 0) {
            return list;
        }
        int len = array.length();
        JSONObject obj;
        ShortVideoBean bean;
        JSONObject jsonObject;
        for (int i = 0; i < len; i++) {
            obj = array.optJSONObject(i);
            if (null == obj) {
                continue;
            }
            bean = new ShortVideoBean();
            if (!obj.isNull("imageUrl")) {
                bean.mImageUrl = obj.optString("imageUrl");
            }
            if (!obj.isNull("videoUrl")) {
                bean.mVideoUrl = obj.optString("videoUrl");
            }
            if (!obj.isNull("videoDuration")) {
                bean.mDuration = obj.optString("videoDuration");
            }
            if (!obj.isNull("title")) {
                bean.mCommodityDes = obj.optString("title");
            }
            if (!obj.isNull("faceUrl")) {
                bean.mAuthorHeadUrl = obj.optString("faceUrl");
            }
            if (!obj.isNull("nick")) {
                bean.mAuthorNickname = obj.optString("nick");
            }
            if (!obj.isNull("commodityInfo")) {
                jsonObject = obj.optJSONObject("commodityInfo");
                bean.mCommodity = new FloorItemGoodBean(jsonObject, "4");
                // A non-null generalCode replaces whatever commodity code the constructor set from
                // the same object.
                if (!jsonObject.isNull("generalCode")) {
                    bean.mCommodity.setCommodityCode(jsonObject.optString("generalCode"));
                }
            }
            list.add(bean);
        }
        return list;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getCommodityDes() {
        return mCommodityDes;
    }

    public String getAuthorHeadUrl() {
        return mAuthorHeadUrl;
    }

    public String getAuthorNickname() {
        return mAuthorNickname;
    }

    public FloorItemGoodBean getCommodity() {
        return mCommodity;
    }
}

/*
 * Short-version text material: reads author avatar, nick, publish time and description from a JSON
 * object, and builds parallel lists of full-size and small image URLs from its images array.
 * Unlike the longer graphic bean it carries no share count, product code or id.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.found.bean.FoundPicItemBean;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class describe 短版素材相关图文实体类
 */
public class CommodityShortGraphicBean extends BaseBean {

    private String headImgUrl;
    private String name;
    private String time;
    private String content;

    private ArrayList<FoundPicItemBean> mPicData;
    private ArrayList<FoundPicItemBean> mSmallPicData;

    /**
     * The lists are created before the null check, so even a null object gives empty, non-null
     * lists. Each text field is copied only when its key exists and is not JSON null; otherwise it
     * stays null.
     */
    public CommodityShortGraphicBean(JSONObject object) {
        mPicData = new ArrayList<>();
        mSmallPicData = new ArrayList<>();

        if (null == object) {
            return;
        }

        if (!object.isNull("faceUrl")) {
            setHeadImgUrl(object.optString("faceUrl"));
        }

        if (!object.isNull("nick")) {
            setName(object.optString("nick"));
        }

        if (!object.isNull("publishTime")) {
            setTime(object.optString("publishTime"));
        }

        if (!object.isNull("description")) {
            setContent(object.optString("description"));
        }


        parsePicList(object);
    }

    /**
     * An entry with only one of imageUrl and smallImageUrl adds to one list only, so the lists can
     * differ in length. For example, images [{imageUrl:a, smallImageUrl:b},{imageUrl:c}] gives
     * pictures [a, c] and small pictures [b].
     */
    private void parsePicList(JSONObject parentObject) {
        try {
            if (parentObject.has("images")) {
                JSONArray arr = parentObject.getJSONArray("images");
                if (arr == null)
                    return;
                for (int i = 0; i < arr.length(); i++) {
                    // A non-object element throws JSONException, which the empty catch absorbs.
                    // Entries before it are kept and later ones are not read.
                    JSONObject obj = arr.getJSONObject(i);
                    if (null == obj) {
                        continue;
                    }
                    if (obj.has("imageUrl")) {
                        mPicData.add(new FoundPicItemBean(obj.optString("imageUrl")));
                    }
                    if (obj.has("smallImageUrl")) {
                        mSmallPicData.add(new FoundPicItemBean(obj.optString("smallImageUrl")));
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<FoundPicItemBean> getPicData() {
        return mPicData;
    }

    public void setPicData(ArrayList<FoundPicItemBean> mPicData) {
        this.mPicData = mPicData;
    }

    public ArrayList<FoundPicItemBean> getSmallPicData() {
        return mSmallPicData;
    }

    public void setSmallPicData(ArrayList<FoundPicItemBean> mSmallPicData) {
        this.mSmallPicData = mSmallPicData;
    }

}

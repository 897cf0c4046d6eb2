/*
 * Holds one image-and-text material post: author avatar and nick, publish time, description text,
 * and two parallel lists of full-size and small image URLs. The JSON constructor fills these from
 * a content object. Product code, share count, id, content type and the show-more flag are left
 * for callers to set. Both constructors create the picture lists, so the getters return non-null
 * lists unless a setter replaces them with null.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.found.bean.FoundPicItemBean;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityGraphicBean extends BaseBean {

    private String headImgUrl;
    private String name;
    private String time;
    private String content;
    private String shareCnt;

    private String productCode;
    private ArrayList<FoundPicItemBean> mPicData;
    private ArrayList<FoundPicItemBean> mSmallPicData;
    boolean isShowMoreSucai;

    private long id;

    private int contentType;

    public CommodityGraphicBean() {
        // Share count starts as the text "0" rather than null in both constructors.
        this.shareCnt = "0";
        mPicData = new ArrayList<>();
        mSmallPicData = new ArrayList<>();
    }

    /**
     * A null object still leaves the lists and share count initialised. Each text field is set
     * only when its key is present and not JSON null, so an absent key keeps the field null rather
     * than an empty string.
     */
    public CommodityGraphicBean(JSONObject object) {
        shareCnt = "0";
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

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public boolean getIsShowMoreSucai() {
        return isShowMoreSucai;
    }

    public void setShowMoreSucai(boolean isShowMoreSucai) {
        this.isShowMoreSucai = isShowMoreSucai;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Builds the two image lists from the images array. An entry with imageUrl but no
     * smallImageUrl adds only to the first list, so the lists can differ in length and index i of
     * one need not match index i of the other.
     */
    private void parsePicList(JSONObject parentObject) {
        try {
            if (parentObject.has("images")) {
                JSONArray arr = parentObject.getJSONArray("images");
                if (arr == null)
                    return;
                for (int i = 0; i < arr.length(); i++) {
                    // getJSONObject throws for an element that is not an object, and the catch
                    // below then ends parsing, keeping images already added and dropping the rest.
                    // A non-array images value throws the same way before any image is read.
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}

/*
 * Builds material details from one JSON object in its constructor. It reads four text fields
 * first, then a list of image URLs and a separate list of small image URLs, each URL wrapped in a
 * RecommendPicItemBean. Each step reads its own keys, so a failure in one image list leaves the
 * other fields filled.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialInfoBean extends BaseBean {


    private String title;
    private String officialDocument;
    private String commodityLink;// 商品的链接
    private String isContain;


    /*
     * 素材图片列表
     */
    private ArrayList<RecommendPicItemBean> mPicData = new ArrayList<RecommendPicItemBean>();
    /*
     * 素材小图列表
     */
    private ArrayList<RecommendPicItemBean> mSmallPicData = new ArrayList<RecommendPicItemBean>();

    /**
     * Leaves every text field null and both lists empty.
     */
    public MaterialInfoBean() {
    }

    public MaterialInfoBean(JSONObject jsonObject) {
        if (null == jsonObject) {
            // A null object returns at once, giving the same state as the no-argument constructor,
            // with both lists empty rather than null.
            return;
        }
        parseFoundGraphicItemBean(jsonObject);
        parsePicList(jsonObject);
        parseSmallPicList(jsonObject);

    }

    private void parseFoundGraphicItemBean(JSONObject jsonObject) {
        if (!jsonObject.isNull("title")) {
            this.title = jsonObject.optString("title");
        }

        if (!jsonObject.isNull("officialDocument")) {
            this.officialDocument = jsonObject.optString("officialDocument");
        }
        if (!jsonObject.isNull("commodityLink")) {
            this.commodityLink = jsonObject.optString("commodityLink");
        }

        if (!jsonObject.isNull("isContain")) {
            this.isContain = jsonObject.optString("isContain");
        }
    }

    private void parsePicList(JSONObject jsonObject) {
        // has is true even when the value is JSON null. In that case getJSONArray throws
        // JSONException, which is caught and leaves the list empty; the same happens for any value
        // that is not an array.
        if (jsonObject.has("imageUrl")) {
            try {
                JSONArray picArray = jsonObject.getJSONArray("imageUrl");
                if (picArray == null)
                    return;
                for (int i = 0; i < picArray.length(); i++) {
                    if (picArray.optString(i) != null) {
                        // optString turns each element into text, so non-string elements are added
                        // too; for example ["a.jpg", 7] gives two items, "a.jpg" and "7".
                        mPicData.add(new RecommendPicItemBean(picArray.optString(i)));
                    }
                }
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Follows the same rules as parsePicList, applied to the "smallImageUrl" key and filling
     * mSmallPicData.
     */
    private void parseSmallPicList(JSONObject jsonObject) {
        if (jsonObject.has("smallImageUrl")) {
            try {
                JSONArray picArray = jsonObject.getJSONArray("smallImageUrl");
                if (picArray == null)
                    return;
                for (int i = 0; i < picArray.length(); i++) {
                    if (picArray.optString(i) != null) {
                        mSmallPicData.add(new RecommendPicItemBean(picArray.optString(i)));
                    }
                }
            } catch (JSONException e) {
            }

        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOfficialDocument() {
        return officialDocument;
    }

    public void setOfficialDocument(String officialDocument) {
        this.officialDocument = officialDocument;
    }

    public String getCommodityLink() {
        return commodityLink;
    }

    public void setCommodityLink(String commodityLink) {
        this.commodityLink = commodityLink;
    }

    public String getIsContain() {
        return isContain;
    }

    public void setIsContain(String isContain) {
        this.isContain = isContain;
    }

    public ArrayList<RecommendPicItemBean> getmPicData() {
        return mPicData;
    }

    /**
     * Replaces the list outright, so passing null makes getmPicData return null.
     */
    public void setmPicData(ArrayList<RecommendPicItemBean> mPicData) {
        this.mPicData = mPicData;
    }

    public ArrayList<RecommendPicItemBean> getmSmallPicData() {
        return mSmallPicData;
    }

    public void setmSmallPicData(ArrayList<RecommendPicItemBean> mSmallPicData) {
        this.mSmallPicData = mSmallPicData;
    }

}

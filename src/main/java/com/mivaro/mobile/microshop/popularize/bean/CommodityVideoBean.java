/*
 * Holds one commodity video entry. The JSON constructor fills the title, image, video, duration,
 * nick, face and check-time strings. Share count, product code, id and the more-sucai flag are
 * never read from JSON and are set only through their setters. Each JSON field is copied only when
 * isNull is false, so a missing key or an explicit JSON null leaves that field null.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class CommodityVideoBean extends BaseBean {

    private String mTitle;
    private String mImageUrl;
    private String mVideoUrl;
    private String mVideoDuration;
    private String mNick;
    private String mFaceUrl;
    private String mCheckTime;
    /**
     * Starts as "0" so getShareCnt returns a count even when no setter has run; the JSON
     * constructor never touches it.
     */
    private String shareCnt = "0";
    private String productCode;
    private long id;
    /**
     * Package-private, so code in the same package can read or write it without the accessors; it
     * stays false until setShowMoreSucai stores true.
     */
    boolean isShowMoreSucai;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Reads the isShowMoreSucai field, which is false unless setShowMoreSucai has been called with
     * true.
     */
    public boolean getIsShowMoreSucai() {
        return isShowMoreSucai;
    }

    public void setShowMoreSucai(boolean showMoreSucai) {
        isShowMoreSucai = showMoreSucai;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    /**
     * Leaves every string null except shareCnt, which keeps "0"; id stays 0.
     */
    public CommodityVideoBean() {
    }

    public CommodityVideoBean(JSONObject obj) {
        // A null object returns early and gives the same state as the no-argument constructor.
        if (obj == null) {
            return;
        }
        if (!obj.isNull("title")) {
            mTitle = obj.optString("title");
        }
        if (!obj.isNull("imageUrl")) {
            mImageUrl = obj.optString("imageUrl");
        }
        if (!obj.isNull("videoUrl")) {
            mVideoUrl = obj.optString("videoUrl");
        }
        if (!obj.isNull("videoDuration")) {
            mVideoDuration = obj.optString("videoDuration");
        }
        if (!obj.isNull("nick")) {
            mNick = obj.optString("nick");
        }
        if (!obj.isNull("faceUrl")) {
            mFaceUrl = obj.optString("faceUrl");
        }
        if (!obj.isNull("checkTime")) {
            mCheckTime = obj.optString("checkTime");
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(String mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public String getNick() {
        return mNick;
    }

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public void setFaceUrl(String mFaceUrl) {
        this.mFaceUrl = mFaceUrl;
    }

    public String getCheckTime() {
        return mCheckTime;
    }

    public void setCheckTime(String mCheckTime) {
        this.mCheckTime = mCheckTime;
    }

}

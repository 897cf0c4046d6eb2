/*
 * Holds the details of one short-version video: title, image and video URLs, duration, author nick
 * and avatar, and review-pass time, all kept as strings read from one JSON object.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * @class describe 短版素材有关视频实体类
 */
public class CommodityShortVideoBean extends BaseBean {

    private String mTitle;// 标题
    private String mImageUrl;// 图片地址
    private String mVideoUrl;// 视频地址
    private String mVideoDuration;// 视频时长
    private String mNick;// 昵称
    private String mFaceUrl;// 头像
    private String mCheckTime;// 审核通过时间

    /**
     * A null object leaves every field null. Otherwise each of the seven keys is copied only when
     * present and not JSON null, so a missing key keeps its field null rather than an empty
     * string. A value such as a numeric duration of 95 is stored as the text "95".
     */
    public CommodityShortVideoBean(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("title")) {
            setTitle(object.optString("title"));
        }
        if (!object.isNull("imageUrl")) {
            setImageUrl(object.optString("imageUrl"));
        }
        if (!object.isNull("videoUrl")) {
            setVideoUrl(object.optString("videoUrl"));
        }
        if (!object.isNull("videoDuration")) {
            // Duration is kept as raw text, and no unit or format is checked here.
            setVideoDuration(object.optString("videoDuration"));
        }
        if (!object.isNull("nick")) {
            // The nick key is stored through setmNick and read back through getNick.
            setmNick(object.optString("nick"));
        }
        if (!object.isNull("faceUrl")) {
            setFaceUrl(object.optString("faceUrl"));
        }
        if (!object.isNull("checkTime")) {
            setCheckTime(object.optString("checkTime"));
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

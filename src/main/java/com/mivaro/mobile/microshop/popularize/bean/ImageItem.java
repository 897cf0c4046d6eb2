/*
 * Adds a video duration string and a background image URL to BannerItem. The fields are public and
 * also have accessors, so both ways read and write the same values.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.custom.banner.BannerItem;

public class ImageItem extends BannerItem {
    /**
     * 视频时长
     */
    public  String time;
    /**
     * 背景图片
     */
    public String videoBGUrl;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }
}

package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

/**
 * One picture (or video) of a commodity's material, and whether the user picked it for sharing.
 */
public class RecommendPicItemBean implements Serializable {

    private final String imgUrl;

    private String videoUrl;

    private boolean picIsSelect;

    public RecommendPicItemBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isPicIsSelect() {
        return picIsSelect;
    }

    public void setPicIsSelect(boolean picIsSelect) {
        this.picIsSelect = picIsSelect;
    }
}

package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

/**
 * One resource of a launch DM: its picture, GIF, video or H5 zip, the link it opens and its flag.
 */
public class DmPicBean implements Serializable {

    private String adUrl;

    private String flag;

    private String gifUrl;

    private String picUrl;

    private String videoUrl;

    private String zipUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}

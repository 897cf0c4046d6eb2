/*
 * Holds the image and video URLs shared by banner entries and exposes the image URL through the
 * picture-pager interface, so one item can feed both a banner and an image browser. The checked
 * state always reads false, and the interface setters leave the item unchanged.
 */
package com.mivaro.mobile.microshop.custom.banner;

import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.io.Serializable;

/**
 * Base class for banner items.
 *
 */
public abstract class BannerItem extends BaseBean implements IImgPagerUri, Serializable {

    private String VideoUrl;
    private String imageUrl;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public String getImgUrl() {
        // The pager's image URL is the same field set through setImageUrl.
        return imageUrl;
    }

    @Override
    public void setImgUrl(String imagepath) {

    }

    @Override
    public void setChecked(boolean aChecked) {

    }
}

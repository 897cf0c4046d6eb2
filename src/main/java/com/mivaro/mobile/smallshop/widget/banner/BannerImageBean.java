package com.mivaro.mobile.smallshop.widget.banner;

/**
 * One picture of a banner: its address.
 */
public class BannerImageBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

package com.mivaro.mobile.microshop.found.bean;

import java.io.Serializable;

/**
 * One picture of a found or commodity graphic: its image address.
 */
public class FoundPicItemBean implements Serializable {

    private String imgUrl;

    public FoundPicItemBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

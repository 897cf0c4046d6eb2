package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * The share picture of a commodity: the address of its QR-code image.
 */
public class ShareImage implements Serializable {

    // key not in the tree: guessed from getUrl() (PicShareActivity reads it as the QR-code address)
    private String url;

    public String getUrl() {
        return url;
    }
}

package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * A picture ad of the shop pages; the ad web page hands it on to its share popup.
 */
public class PicAd implements Serializable {
    private static final long serialVersionUID = 1L;
}

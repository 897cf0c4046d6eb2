package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * One category tab of the brand pages (brand discount, cell-phone exclusive): its id, sent with the
 * brand and commodity requests, and the name shown on the tab.
 */
public class BrandLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryId;

    public String categoryName;
}

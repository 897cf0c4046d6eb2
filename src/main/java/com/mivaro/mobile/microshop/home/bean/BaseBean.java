package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

/**
 * Base of the shop's data beans. A floor list holds beans of many kinds, and each tells the floor
 * it belongs to by its floor type (a CMS model code such as "banner").
 */
public class BaseBean implements Serializable {

    private String floorType;

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }
}

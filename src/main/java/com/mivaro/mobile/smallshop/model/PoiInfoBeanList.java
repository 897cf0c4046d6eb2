package com.mivaro.mobile.smallshop.model;

/**
 * The address service's answer for one found place: the place with its codes and coordinates.
 */
public class PoiInfoBeanList {
    public PoiBean poiInfoBeanList;

    public PoiInfoBeanList(PoiBean poi) {
        poiInfoBeanList = poi;
    }
}

package com.mivaro.mobile.smallshop.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list answer: the hot cities and all cities in groups.
 */
public class SmallAllListBean {
    public List<CityInfoBean> hotCityList = new ArrayList<>();
    public List<CityGroup> cityList = new ArrayList<>();

    public static class CityGroup {
        public List<CityInfoBean> cityList = new ArrayList<>();
    }
}

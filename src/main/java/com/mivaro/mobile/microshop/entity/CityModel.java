package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * A city the store can be set to, as the city list holds it: its id and name, the province and
 * logistics codes saved with it, and the key its name sorts under in the letter index.
 */
public class CityModel implements Serializable {

    // keys not in the tree: guessed from the getters CityListActivity reads and AccountManager.saveCity's arguments
    private String cityId;
    private String cityName;
    private String provinceCode;
    private String logisticsId;
    private String nameSort;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public String getNameSort() {
        return nameSort;
    }
}

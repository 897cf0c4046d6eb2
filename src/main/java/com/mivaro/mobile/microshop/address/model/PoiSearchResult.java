/*
 * Pairs the two lists of city matches found by one search, all cities and hot cities; the no-arg
 * constructor leaves both null.
 */
package com.mivaro.mobile.microshop.address.model;

import java.util.List;

public class PoiSearchResult {
    private List<PoiCityModel> cities;
    private List<PoiCityModel> hotCities;

    public PoiSearchResult() {
    }

    public PoiSearchResult(List<PoiCityModel> cities, List<PoiCityModel> hotCities) {
        this.cities = cities;
        this.hotCities = hotCities;
    }

    public List<PoiCityModel> getCities() {
        return cities;
    }

    public List<PoiCityModel> getHotCities() {
        return hotCities;
    }
}

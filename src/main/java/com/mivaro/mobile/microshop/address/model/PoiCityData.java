/*
 * Builds the city picker's data from a server response. The constructor reads the object under
 * "resultData" and fills three lists from arrays of the same names, in this order: all cities, hot
 * cities, then provinces. Each list is parsed on its own, so a missing or malformed array leaves
 * only that list unset. Only the full city list is sorted, with PoiCityLetterComparator, and the
 * other two keep response order. The getters hand the lists to the UI as they are.
 */
package com.mivaro.mobile.microshop.address.model;

import com.mivaro.mobile.microshop.address.util.PoiCityLetterComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiCityData {

    private List<PoiCityModel> cityList;
    private List<PoiCityModel> hotCityList;
    private List<PoiProvinceModel> provinceList;

    /**
     * A null argument or a missing "resultData" object leaves all three lists null rather than
     * empty.
     */
    public PoiCityData(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject dataJson = jsonObject.optJSONObject("resultData");
            if (dataJson != null) {
                this.parseCities(dataJson.optJSONArray("cityList"));
                this.parseHotCities(dataJson.optJSONArray("hotCityList"));
                this.parseProvinces(dataJson.optJSONArray("provinceList"));
            }
        }
    }

    private void parseProvinces(JSONArray provinceJson) {
        if (provinceJson != null && provinceJson.length() > 0) {
            int provincesCount = provinceJson.length();
            // The list is created only once the array has at least one element, so an absent or
            // empty array keeps provinceList null. Elements that are not JSON objects are skipped.
            provinceList = new ArrayList<>();
            for (int i = 0; i < provincesCount; i++) {
                JSONObject cityJson = provinceJson.optJSONObject(i);
                if (cityJson != null) {
                    provinceList.add(new PoiProvinceModel(cityJson));
                }
            }
        }
    }

    private void parseHotCities(JSONArray hotCityJson) {
        if (hotCityJson != null && hotCityJson.length() > 0) {
            List<PoiCityModel> hotCities = new ArrayList<>();
            int citiesCount = hotCityJson.length();
            for (int i = 0; i < citiesCount; i++) {
                JSONObject cityJson = hotCityJson.optJSONObject(i);
                if (cityJson != null) {
                    hotCities.add(new PoiCityModel(cityJson));
                }
            }
            hotCityList = hotCities;
        }
    }

    private void parseCities(JSONArray cityJson) {
        if (cityJson != null && cityJson.length() > 0) {
            List<PoiCityModel> cities = new ArrayList<>();
            int citiesCount = cityJson.length();
            for (int i = 0; i < citiesCount; i++) {
                JSONObject jsonObject = cityJson.optJSONObject(i);
                if (jsonObject != null) {
                    cities.add(new PoiCityModel(jsonObject));
                }
            }
            // The list is sorted before it is assigned, so cityList is never seen unsorted. For
            // example, four elements of which one is not an object give a three-element list in
            // comparator order.
            Collections.sort(cities, new PoiCityLetterComparator());
            cityList = cities;
        }
    }

    /**
     * Returns the internal list itself, or null when the response held no cities, so callers must
     * handle both null and empty.
     */
    public List<PoiCityModel> getCityList() {
        return cityList;
    }

    public List<PoiCityModel> getHotCityList() {
        return hotCityList;
    }

    public List<PoiProvinceModel> getProvinceList() {
        return provinceList;
    }
}

/*
 * Reports whether a search result holds at least one city in either its full list or its hot list.
 * A null result, or two lists that are null or empty, gives false.
 */
package com.mivaro.mobile.microshop.address.util;

import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.model.PoiSearchResult;

import java.util.List;

public class PoiCityDataUtil {

    public static boolean hasAnyCity(PoiSearchResult result) {
        if (result != null) {
            List<PoiCityModel> result1 = result.getCities();
            List<PoiCityModel> result2 = result.getHotCities();
            if (result1 != null && !result1.isEmpty() || result2 != null && !result2.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Holds the city-selection helpers that work around a located position. requestAllCityCodes
 * fetches the full city-code list over the network and keeps the first successful result in a
 * static cache for later callers. matchCityModel pairs a location with an entry of a city list.
 * getSortedLetters builds the index letters for a city list. isLocationValid is the completeness
 * check that matchCityModel uses when it has to build a city from the location itself.
 */
package com.mivaro.mobile.microshop.address.util;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.task.AllCityDataTask;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class PoiAddressUtil {

    /**
     * Stays null until the first successful fetch. Until then, every call to requestAllCityCodes
     * starts its own request, so overlapping early calls each fetch.
     */
    private static JSONArray allCityCodes;
    /**
     * Answers synchronously from the cache when it is filled, and otherwise answers later from the
     * task's result. A null callback means nothing is fetched at all.
     */
    public static void requestAllCityCodes(final IObtainAllCityCodeCallback callback) {
        if (callback != null) {
            if (allCityCodes != null) {
                callback.onCityCodesObtained(allCityCodes);
            } else {
                AllCityDataTask task = new AllCityDataTask();
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // Only a successful result whose data is a JSONArray fills the cache and
                        // reaches the callback. On failure or other data the callback is never
                        // called, and the next request tries again.
                        if (result.isSuccess() && result.getData() instanceof JSONArray) {
                            allCityCodes = (JSONArray) result.getData();
                            callback.onCityCodesObtained(allCityCodes);
                        }
                    }
                });
                task.execute();
            }
        }
    }

    public static interface IObtainAllCityCodeCallback{
        void onCityCodesObtained(JSONArray codes);
    }

    /**
     * Returns the list entry whose code equals the location's cityCodePd, or null when none
     * matches. For a null or empty list, the location itself becomes a model, but only if it
     * passes isLocationValid; for example, an empty list and a complete location with code 010,
     * latitude 39.9 and longitude 116.4 give a new model with lat "39.9" and lng "116.4". A null
     * location or an empty cityCodePd always yields null, because it cannot pass that check.
     */
    public static PoiCityModel matchCityModel(EBuyLocation buyLocation, List<PoiCityModel> cities){
        PoiCityModel model = null;
        if (cities == null || cities.isEmpty() || (buyLocation == null || TextUtils.isEmpty(buyLocation.cityCodePd))) {
            if(PoiAddressUtil.isLocationValid(buyLocation)){
                model = new PoiCityModel();
                model.code = buyLocation.cityCodePd;
                model.name = buyLocation.cityName;
                model.lat = buyLocation.latitude + "";
                model.lng = buyLocation.longitude + "";
            }
            return model;
        }else {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                PoiCityModel poiCityModel = cities.get(i);
                if (buyLocation.cityCodePd.equals(poiCityModel.code)) {
                    return poiCityModel;
                }
            }
        }
        return model;
    }

    /**
     * Collects each distinct nameFirst once and sorts them in String natural order, so cities
     * lettered B, A, B give [A, B]. A null or empty list gives an empty list.
     */
    public static List<String> getSortedLetters(List<PoiCityModel> cities) {
        List<String> data = new ArrayList<>();
        if (cities != null && !cities.isEmpty()) {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                PoiCityModel city = cities.get(i);
                if (!data.contains(city.nameFirst)) {
                    data.add(city.nameFirst);
                }
            }
            Collections.sort(data, new Comparator<String>() {
                @Override
                public int compare(String s, String s2) {
                    return s.compareTo(s2);
                }
            });
        }
        return data;
    }

    public static void validateOutPoi(OutPoiBean outPoi, IObtainSnPoi snPoiCallBack) {
        if (outPoi == null) {
            return;
        }
        if (!TextUtils.isEmpty(outPoi.getCityCode())) {
            TextUtils.isEmpty(outPoi.getCityName());
        }
    }

    /**
     * True only when province, cityName, cityCodePd and district are all non-empty; a null
     * location gives false. The location is logged first when logging is enabled.
     */
    public static boolean isLocationValid(EBuyLocation buyLocation) {
        if (buyLocation == null) {
            return false;
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e("PoiAddress", buyLocation.toString());
            }

            return !TextUtils.isEmpty(buyLocation.province) &&
                    !TextUtils.isEmpty(buyLocation.cityName) &&
                    !TextUtils.isEmpty(buyLocation.cityCodePd) &&
                    !TextUtils.isEmpty(buyLocation.district);
        }
    }

    public interface IObtainSnPoi{

    }
}

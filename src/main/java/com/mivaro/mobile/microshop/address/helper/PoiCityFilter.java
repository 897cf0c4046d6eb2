/*
 * Filters city and province lists by a search key and packs the results into a PoiSearchResult:
 * the cities that match directly, and one group entry per matching province holding that
 * province's cities. Cities match by name substring, falling back to a lowercased pinyin substring
 * only when no name matches; provinces match by name or pinyin one by one. An empty key yields two
 * empty lists.
 */
package com.mivaro.mobile.microshop.address.helper;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.model.PoiProvinceModel;
import com.mivaro.mobile.microshop.address.model.PoiSearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiCityFilter {

    public static PoiSearchResult filter(String key, List<PoiCityModel> cites, List<PoiProvinceModel> provs) {
        List<PoiCityModel> filteredCities = filterCities(key, cites);
        List<PoiProvinceModel> filteredProvinces = filterProvinces(key, provs);
        // Grouping draws from the full city list, not the filtered one, so a matched province
        // lists all of its cities.
        List<PoiCityModel> filteredProvinceCities = groupCitiesByProvince(cites, filteredProvinces);
        return new PoiSearchResult(filteredCities, filteredProvinceCities);
    }


    private static List<PoiCityModel> groupCitiesByProvince(List<PoiCityModel> cities, List<PoiProvinceModel> provinces) {
        List<PoiCityModel> groupedCityList = new ArrayList<>();
        if(cities == null || cities.isEmpty() || provinces == null || provinces.isEmpty()){
            return groupedCityList;
        }

        int pSize = provinces.size();
        int cSize = cities.size();
        // Each province yields one wrapper PoiCityModel with province set and cities filled, even
        // when no city belongs to it; the scan costs provinces times cities.
        for(int i = 0; i < pSize; i++){
            PoiProvinceModel prov = provinces.get(i);
            PoiCityModel groupedCityModel = new PoiCityModel();
            groupedCityModel.province = prov;
            groupedCityList.add(groupedCityModel);
            List<PoiCityModel> modelList = new ArrayList<>();
            for(int j = 0; j < cSize; j++){
                PoiCityModel cityModel = cities.get(j);
                if(belongsToProvince(prov, cityModel)){
                    modelList.add(cityModel);
                }
            }
            groupedCityModel.cities = modelList;
        }
        return groupedCityList;
    }

    private static List<PoiProvinceModel> filterProvinces(String key, List<PoiProvinceModel> provs) {
        List<PoiProvinceModel> resultList = new ArrayList<>();
        if(TextUtils.isEmpty(key) || provs == null){
            return resultList;
        }

        int psize = provs.size();
        for(int i=0;i<psize;i++){
            PoiProvinceModel provModel = provs.get(i);

            // Names compare case-sensitively against the raw key, pinyin against the lowercased
            // key; a province matching both is added once.
            if(!TextUtils.isEmpty(provModel.getName()) && provModel.getName().contains(key)){
                resultList.add(provModel);
            }else if(!TextUtils.isEmpty(provModel.getPinyin()) && provModel.getPinyin().contains(key.toLowerCase())){
                resultList.add(provModel);
            }
        }
        return resultList;
    }

    private static List<PoiCityModel> filterCities(String key, List<PoiCityModel> cites) {
        List<PoiCityModel> resultList = new ArrayList<>();
        if(TextUtils.isEmpty(key) || cites == null){
            return resultList;
        }

        int csize = cites.size();
        for(int i = 0; i < csize; i++){
            PoiCityModel citymodel = cites.get(i);
            if(!TextUtils.isEmpty(citymodel.name) && citymodel.name.contains(key)){
                resultList.add(citymodel);
            }
        }

        // Pinyin is tried only when no name matched. Example: key "Nan" matches no Chinese name,
        // so the pinyin pass compares "nan" and keeps a city whose pinyin is "nanjing".
        return resultList.isEmpty() ? filterCitiesByPinyin(key, cites) : resultList;
    }

    private static List<PoiCityModel> filterCitiesByPinyin(String key, List<PoiCityModel> cites) {
        List<PoiCityModel> resultList = new ArrayList<>();
        if(TextUtils.isEmpty(key) || cites == null){
            return resultList;
        }

        int csize = cites.size();
        for(int i = 0; i < csize; i++){
            PoiCityModel citymodel = cites.get(i);
            if(!TextUtils.isEmpty(citymodel.pinyin) && citymodel.pinyin.contains(key.toLowerCase())){
                resultList.add(citymodel);
            }
        }
        return resultList;
    }

    private static boolean belongsToProvince(PoiProvinceModel provModel, PoiCityModel cityModel){

        // A missing code on either side counts as no match, so two empty codes never pair a city
        // with a province.
        if(provModel == null || TextUtils.isEmpty(provModel.getCode()) || cityModel == null || TextUtils.isEmpty(cityModel.parentCode)){
            return false;
        }

        return provModel.getCode().equals(cityModel.parentCode);
    }
}

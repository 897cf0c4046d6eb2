/*
 * Keeps a most-recent-first history of cities as JSON {"cityList": [...]} in SuningSP under
 * "key_poi_city_lsit". saveHistory reads the list through getHistory, drops entries with the same
 * code as the new city, puts the new city first, trims to four and writes the result back. Both
 * methods log and swallow any exception.
 */
package com.mivaro.mobile.microshop.address.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市历史记录
 */
public class PoiCityHistoryHelper {

    /**
     * 存入历史数据，保证缓存四个
     * @param city
     */
    public static void saveHistory(PoiCityModel city){
        if(city == null){
            return;
        }
        try {
            List<PoiCityModel> cityList = getHistory();
            // Example: stored [A, B, C, D] and saving C gives [A, B, D] here, then [C, A, B, D];
            // saving a new E gives [E, A, B, C, D], trimmed to [E, A, B, C].
            cityList = removeDuplicates(cityList, city);
            if(cityList != null && cityList.size() > 0){
                cityList.add(0,city);
                if(cityList.size() >= 4){
                    // subList is a view over the longer list, which works here because the result
                    // is only read below.
                    cityList = cityList.subList(0, 4);
                }
                int cityListSize = cityList.size();
                JSONObject jsobj = new JSONObject();
                JSONArray jsarr = new JSONArray();

                for(int i=0;i<cityListSize;i++){
                    JSONObject jsonObject = cityList.get(i).toJson();
                    // Cities whose toJson is null or empty are left out of the stored array.
                    if(jsonObject != null && jsonObject.length() > 0){
                        jsarr.put(jsonObject);
                    }
                }
                jsobj.putOpt("cityList", jsarr);
                SuningSP.getInstance().putPreferencesVal("key_poi_city_lsit", jsobj.toString());
            }else{
                // Reached when nothing survives the duplicate removal, e.g. empty history or a
                // history holding only this city, so the stored list becomes just this city.
                JSONObject cityJson = city.toJson();
                if(cityJson != null && cityJson.length() > 0){
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(cityJson);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("cityList", jsonArray);
                    SuningSP.getInstance().putPreferencesVal("key_poi_city_lsit", jsonObject.toString());
                }
            }
        } catch (Exception e) {
            SuningLog.e("SNPoiCityHistoryHelper", e.getMessage());
        }
    }

    /**
     * 读取缓存的历史城市列表，无数据时返回空List
     * @return
     */
    public static List<PoiCityModel> getHistory(){
        List<PoiCityModel> cityList = new ArrayList<PoiCityModel>();
        try {
            String saveValue = SuningSP.getInstance().getPreferencesVal("key_poi_city_lsit", "");
            // An empty stored value means no history; a malformed value is caught below, and the
            // cities read before the failure are returned.
            if(!TextUtils.isEmpty(saveValue)){
                JSONObject jsonObject = new JSONObject(saveValue);
                JSONArray jsonArray = jsonObject.optJSONArray("cityList");
                if(jsonArray != null && jsonArray.length() > 0){
                    int jsonArraySize = jsonArray.length();
                    PoiCityModel city = null;
                    for(int i = 0; i < jsonArraySize; i++){
                        JSONObject jsObj = jsonArray.optJSONObject(i);
                        if(jsObj != null){
                            city = new PoiCityModel(jsObj);
                            cityList.add(city);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.e("SNPoiCityHistoryHelper", e.getMessage());
        }
        return cityList;
    }

    //去掉与新城市相同的记录
    private static List<PoiCityModel> removeDuplicates(List<PoiCityModel> oldList, PoiCityModel newObj){
        List<PoiCityModel> resultList = new ArrayList<>();
        // Empty history gives an empty list, which saveHistory treats as the single-entry case.
        if(oldList == null || oldList.isEmpty() || newObj == null){
            return resultList;
        }

        int size = oldList.size();
        for(int i = 0; i < size; i++){
            if(!isSameCity(newObj, oldList.get(i))){
                resultList.add(oldList.get(i));
            }
        }
        return resultList;
    }

    //判断城市是否一样
    private static boolean isSameCity(PoiCityModel city, PoiCityModel newCity){
        // Cities with an empty code never match, so such entries are never removed as duplicates.
        if(city == null || newCity == null || TextUtils.isEmpty(city.code) || TextUtils.isEmpty(newCity.code)){
            return false;
        }else{
            return city.code.equals(newCity.code);
        }
    }
}

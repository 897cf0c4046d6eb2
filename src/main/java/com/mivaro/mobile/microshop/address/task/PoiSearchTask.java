/*
 * Searches places by keyword within a city and returns the matches as a list of OutPoiBean. getUrl
 * builds a GET query string from the encoded keyword and city and chooses the host from the
 * configured environment. The reply's resultData array is then mapped element by element. A null
 * reply or a network error gives a failed result, while an empty or missing array gives success
 * with null data, so callers must check the data for null before using it.
 */
package com.mivaro.mobile.microshop.address.task;

import android.text.TextUtils;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址搜索task<br>
 *
 */
public class PoiSearchTask extends SuningJsonTask {
    public String keyword;//当前的搜索关键字
    private String cityName;
    private SuningBaseActivity activity;

    public PoiSearchTask(String keyword,String cityName) {
        this.keyword=keyword;
        this.cityName=cityName;
    }
    public void setActivity(SuningBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getUrl() {
        // Empty or null values become empty parameters; types is sent empty and page and offset
        // are fixed at 1 and 20.
        String keywordEncode = TextUtils.isEmpty(keyword) ? "" : URLEncoder.encode(keyword);
        String cityNameEncode = TextUtils.isEmpty(cityName) ? "" : URLEncoder.encode(cityName);
        String url = "";
        // The environment check only picks between two hosts for the same path; the query string
        // is identical in both branches.
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            url = "https://address-service.example/ip-web/app/o2o/searchPoiListByKeyWords.html?keywords=" + keywordEncode + "&cityName=" + cityNameEncode +
                    "&types=" + "" + "&page=" + "1" + "&offset=" + "20";
        } else {
            url = SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/searchPoiListByKeyWords.html?keywords=" + keywordEncode + "&cityName=" + cityNameEncode +
                    "&types=" + "" + "&page=" + "1" + "&offset=" + "20";

        }
        SuningLog.w("----PoiSearchTask------>>"+url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,null);
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONArray arr = response.optJSONArray("resultData");
        if(arr==null||arr.length()<1) {
            return new BasicNetResult(true,null);
        }
        List<OutPoiBean> poiDataList = new ArrayList<OutPoiBean>();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array: an array of three with one null entry gives two beans.
        for(int i=0;i<arr.length();i++) {
            JSONObject jsonObject = arr.optJSONObject(i);
            if(jsonObject!=null) {
                OutPoiBean poiData = new OutPoiBean(jsonObject);
                poiDataList.add(poiData);
            }
        }
        return new BasicNetResult(true,poiDataList);
    }


    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject)response);
    }
}

package com.mivaro.mobile.smallshop.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.SmallSearchPoiListBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * 地址搜索 (the address service): the places of a city found for a keyword, nearest to the location
 * first. Answers a SmallSearchPoiListBean.
 */
public class SearchPoiTask extends SuningJsonTask {
    private final String keyword;
    private final String longitude;
    private final String latitude;
    private final String cityName;

    public SearchPoiTask(String keyword, String longitude, String latitude, String cityName) {
        this.keyword = keyword;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
    }

    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/searchPoiListByKeyWords.html?keywords=" + encode(keyword) + "&cityName="
                + encode(cityName) + "&lng=" + longitude + "&lat=" + latitude + "&types=&page=1&offset=20";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONArray data = response == null ? null : response.optJSONArray("resultData");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new SmallSearchPoiListBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    private static String encode(String value) {
        return TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value);
    }
}

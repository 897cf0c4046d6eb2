package com.mivaro.mobile.smallshop.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.AllPoiInfoListBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * 附近位置 (the address service): the places around a location, of one kind (searchType "" all,
 * "enterprise", "house" or "education"). Answers an AllPoiInfoListBean.
 */
public class NearbyPoiTask extends SuningJsonTask {
    private final String cityName;
    private final String searchType;
    private final String longitude;
    private final String latitude;

    public NearbyPoiTask(String cityName, String searchType, String longitude, String latitude) {
        this.cityName = cityName;
        this.searchType = searchType;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/queryNearbyPoiList.html?cityName=" + encode(cityName) + "&types=" + encode(searchType)
                + "&lng=" + longitude + "&lat=" + latitude;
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
        return new BasicNetResult(true, new AllPoiInfoListBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    private static String encode(String value) {
        return TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value);
    }
}

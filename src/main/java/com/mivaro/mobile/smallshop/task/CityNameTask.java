package com.mivaro.mobile.smallshop.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * 根据城市名称和经纬度获取兴趣点 (the address service): the place at the location and, with
 * needList "1", the places around it. Answers a PoiDataBean.
 */
public class CityNameTask extends SuningJsonTask {
    private String cityName;
    private String longitude;
    private String latitude;
    private String needList;

    public void setPoiParams(String cityName, String longitude, String latitude, String needList) {
        this.cityName = cityName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.needList = needList;
    }

    @Override
    public String getUrl() {
        String cityNameEncode = TextUtils.isEmpty(cityName) ? "" : URLEncoder.encode(cityName);
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/getPoiInfoByLngLat.html?cityName=" + cityNameEncode
                + "&lng=" + longitude + "&lat=" + latitude + "&needPoiList=" + needList;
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
        JSONObject data = response == null ? null : response.optJSONObject("resultData");
        if (data == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new PoiDataBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}

package com.mivaro.mobile.smallshop.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiInfoBeanList;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;

/**
 * 选中地址的详情 (the address service): the codes and coordinates of a found place. Answers a
 * PoiInfoBeanList.
 */
public class PoiDetailTask extends SuningJsonTask {
    private final String cityName;
    private final String outPoiId;

    public PoiDetailTask(String cityName, String outPoiId) {
        this.cityName = cityName;
        this.outPoiId = outPoiId;
    }

    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/getPoiInfoByOutPoiId.html?outPoiId=" + encode(outPoiId) + "&cityName="
                + encode(cityName);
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
        if (data == null || TextUtils.isEmpty(data.optString("poiId"))) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new PoiInfoBeanList(new PoiBean(data)));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    private static String encode(String value) {
        return TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value);
    }
}

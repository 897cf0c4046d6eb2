/*
 * Queries nearby stores for a location. configure sets longitude, latitude and city code, and
 * getRequestBody sends them with fixed channel, store type, version and app code values plus the
 * running app's version name. parseResult succeeds only when code is "1" and data is an object. It
 * then maps data onto StoresByMultiChannelsBean with Gson.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.StoresByMultiChannelsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：查询周边门店
 */
public class StoresByChannelsTask extends SuningJsonTask {

    private String longitude;
    private String latitude;
    private String cityCode;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.anytimeUrl + "/atms-web/store/queryStoresByMultiChannels.do";
    }

    /**
     * Values are stored and sent unchanged, with no check on the coordinates. Unset values go out
     * as null.
     */
    public void configure(String longitude, String latitude, String cityCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = cityCode;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        requestBodys.add(new BasicNameValuePair("channel", "03"));
        requestBodys.add(new BasicNameValuePair("cityCode", cityCode));
        requestBodys.add(new BasicNameValuePair("storeType", "1"));
        requestBodys.add(new BasicNameValuePair("version", "03"));
        requestBodys.add(new BasicNameValuePair("appCode", "UNIONIOS"));
        requestBodys.add(new BasicNameValuePair("lng", longitude));
        requestBodys.add(new BasicNameValuePair("lat", latitude));
        // The version name is read from the device info service each time the body is built.
        String appVersion = LoginManager.getInstance().getDeviceInfoService().versionName;
        requestBodys.add(new BasicNameValuePair("appVersion", appVersion));
        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }

        // A missing code becomes "" through optString and fails, just like a wrong code.
        if (!TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }

        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData == null) {
            return new BasicNetResult(false);
        }
        // Gson leaves bean fields at their defaults when keys are absent. A type mismatch makes
        // Gson throw instead of returning a failed result.
        StoresByMultiChannelsBean storesByMultiChannelsBean = new Gson().fromJson(jsonData.toString(), StoresByMultiChannelsBean.class);
        return new BasicNetResult(true, storesByMultiChannelsBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}

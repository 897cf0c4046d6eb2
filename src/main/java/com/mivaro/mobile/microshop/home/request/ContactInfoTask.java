/*
 * Fetches the member's contact information without a request body. From result.defaultContactInfo
 * it builds a HomeMyAddress that holds the city code, longitude and latitude as strings. Any break
 * in that chain gives a failed result with no message, the same as a network error: a null
 * response, a code other than "success", or a missing result or default contact.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeMyAddress;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询默认收货地址的城市编码及经纬度
 */

public class ContactInfoTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        String endUrl = "api/member/queryContactInfos.do";
        return UrlConfig.myApiUrl + endUrl;
    }

    /**
     * Example: {"code":"success","result":{}} fails because defaultContactInfo is missing. A
     * missing city, longitude or latitude key is stored as "" by optString, not as null.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject != null &&
                TextUtils.equals("success", jsonObject.optString("code"))) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null){
                JSONObject defaultContactInfo = result.optJSONObject("defaultContactInfo");
                if (defaultContactInfo != null){
                    HomeMyAddress address = new HomeMyAddress();
                    address.setCityCode(defaultContactInfo.optString("city"));
                    address.setLongitude(defaultContactInfo.optString("longitude"));
                    address.setLatitude(defaultContactInfo.optString("latitude"));
                    return new BasicNetResult(true,address);
                }
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}

/*
 * Fetches the recommended category list for the default city and district and wraps the data
 * object in a PgBean, built with true as its second argument. The request has no paging or
 * category parameters, only the device, city, channel and district values. Success needs code "1"
 * and a data object.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.home.bean.PgBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页分类模块请求
 */
public class RecommendCategorysTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.UrlConfig.sumisUrl).append("tuike/pg/recommend/queryCategorysInfo.do");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        parames = new ArrayList<NameValuePair>();
        // Uses the same literal device id and channel code as the recommend commodity tasks. City
        // and district are read from Utils each time the body is built.
        parames.add(new BasicNameValuePair("deviceId", "deviceid"));
        parames.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parames.add(new BasicNameValuePair("channelCode", "2"));
        parames.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        return parames;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject object) {

        if (object == null) {
            return new BasicNetResult(false);
        }
        String code = object.optString("code");
        if (!"1".equals(code)) {
            // A code other than "1" fails with the server's msg as payload, or an empty string if
            // msg is absent.
            return new BasicNetResult(false,object.optString("msg"));
        }

        JSONObject jo = object.optJSONObject("data");
        // Missing or non-object data fails without a message, even when the code is "1".
        if (jo == null) {
            return new BasicNetResult(false);
        }
        PgBean pgBean = new PgBean(jo,true);
        return new BasicNetResult(true, pgBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}

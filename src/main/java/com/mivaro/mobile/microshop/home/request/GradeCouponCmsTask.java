/*
 * Downloads a fixed CMS configuration and wraps it in a GradeCouponCMSBean. The request has no
 * body parameters and no setters, so the task can run as soon as it is created. onNetResponse
 * casts the reply to JSONObject, and parseResponse returns a failed result for null and otherwise
 * a successful result holding the bean.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.GradeCouponCMSBean;

import java.util.List;

import org.json.JSONObject;

public class GradeCouponCmsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuike_bat.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // Any non-null object counts as success, since no code field is checked here.
        GradeCouponCMSBean gradeCouponCMSBean = new GradeCouponCMSBean(json);
        return new BasicNetResult(true, gradeCouponCMSBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        // A network error gives a failed result with an empty message.
        return new BasicNetResult(false, "");
    }
}

/*
 * Fetches a fixed resource from the pin service with no parameters and wraps the whole JSON reply
 * in a PgRecommendBean.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgRecommendBean;

import java.util.List;

import org.json.JSONObject;

public class EnrollsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        // The whole path, including its numbers, is fixed, so every call requests the same
        // resource.
        buffer.append(AppConfig.UrlConfig.pinUrl).append("pgs/channel/enrolls_6_1_2012_1_10.json");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        return parames;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // Any non-null reply counts as success. No code field is checked, so an error body from
        // the server is still wrapped as a bean.
        if (object != null) {
            PgRecommendBean pgRecommendBean = new PgRecommendBean(object);
            return new BasicNetResult(true, pgRecommendBean);
        }
        // Failure results carry an empty string as payload, the same as on a network error.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}

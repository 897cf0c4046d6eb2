/*
 * Fetches institution information from the mechanism info endpoint, without parameters, and
 * returns it as an InstitutionBean. The reply passes through the cast in onNetResponse to
 * parseResponse, which fails on a missing reply or head and reports errorMsg when successFlg is
 * not "1".
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.InstitutionBean;

import java.util.List;

import org.json.JSONObject;

public class QueryInstitutionTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "mechanism/showMechanismInfo.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, the value every task in this package that extends the JSON task base
        // returns.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (null == head) {
            return new BasicNetResult(false);
        }
        if (!("1".equals(head.optString("successFlg")))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        // Only head was checked, so a missing data object still yields a successful result holding
        // a bean built from null.
        JSONObject data = jsonObject.optJSONObject("data");
        InstitutionBean institutionBean = new InstitutionBean(data);
        return new BasicNetResult(true, institutionBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error argument is ignored.
        return new BasicNetResult(false, "");
    }
}

/*
 * Queries the platform report counts with no request parameters and wraps the reply in a
 * CouponListResponse.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CouponListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportCountTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmReport/private/queryPTReportCount.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList();
    }

    /**
     * Here data must be a JSON array. A null reply, or a data value that is missing or not an
     * array, fails with no data. The whole reply, not the array alone, goes to CouponListResponse.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        if (jsonObject.optJSONArray("data") == null) {
            return new BasicNetResult(false);
        }

        CouponListResponse response = new CouponListResponse(jsonObject);

        return new BasicNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors give a failed result carrying an empty string.
        return new BasicNetResult(false, "");
    }
}

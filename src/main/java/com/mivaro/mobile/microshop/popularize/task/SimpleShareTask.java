/*
 * Retrieves a simple share page URL for a commodity. The three setters may be called in any order
 * before the task runs. commodityCode and supplierCode are always sent, and pgActionId only when
 * it is non-empty. parseResponse reads a top-level code field instead of a head object. Code "1"
 * with a data object gives spPageUrl as the payload. Otherwise the result is unsuccessful, with an
 * empty message, or with no message when data is missing.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SimpleShareTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String pgActionId;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    @Override
    public String getUrl() {
        // The endpoint hangs off UrlConfig.supisUrl rather than the sumisUrl base.
        return UrlConfig.supisUrl + "/commodityShare/querySimpleShare.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("commodityCode", commodityCode));
        parameters.add(new BasicNameValuePair("supplierCode", supplierCode));
        // An empty pgActionId is treated like null, so the parameter is omitted.
        if (!TextUtils.isEmpty(pgActionId)) {
            parameters.add(new BasicNameValuePair("pgActionId", pgActionId));
        }
        return parameters;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if ("1".equals(jsonObject.optString("code"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                // Code "1" without a data object fails with no message, unlike the else branch,
                // which attaches "".
                return new BasicNetResult(false);
            }
            // If spPageUrl is absent, optString gives "", and the result is still a success with
            // an empty URL.
            String spPageUrl = data.optString("spPageUrl");
            return new BasicNetResult(true, spPageUrl);
        } else {
            return new BasicNetResult(false, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
